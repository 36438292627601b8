#!/usr/bin/env bash
# Run by Maven (generate-sources) after it copied every AAR into target/aar: unpacks them, makes R.java for the
# app and for each library package, and the resources apk that Robolectric loads, with Debian's aapt
# from src/main's manifest and res/ and the AARs' res/; then puts the AARs' classes into
# target/classes, which the compile and test class paths hold.
set -euo pipefail
cd "$(dirname "$0")"
aar=target/aar
for file in $aar/*.aar; do
  rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done
# aapt stops on <id name="..."/> in some libraries' values.
grep -rl '<id name=' $aar/*/res/values* | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
res=() packages=()
for dir in $aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p target/generated-sources/r target/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
for jar in $aar/*/classes.jar $aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
done
exit 0
