package com.brisatec.oceanapp.Utils;

import com.brisatec.oceanapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The flags bundled with the app, by the Arabic name of a currency or country. Names without a
 * bundled flag give 0, and callers load the remote image then.
 */
public class Flags {
    private static final Map<String, Integer> flags = new HashMap<>();

    static {
        flags.put("الدولار الأمريكي", R.drawable.flag_usd);
        flags.put("اليورو", R.drawable.flag_eur);
        flags.put("الليرة التركية", R.drawable.flag_try);
    }

    public static int getFlag(String name) {
        Integer flag = flags.get(name);
        return flag == null ? 0 : flag;
    }
}
