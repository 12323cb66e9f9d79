package com.solsatra.android.ANMP.GloftTHM2.ML;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class string {
        public static final int IGP_CATEGORIES = 2130968589;
        public static final int IGP_PROMOS = 2130968588;
        public static final int IGP_VERSION = 2130968590;
        public static final int MIDlet_1 = 2130968578;
        public static final int MIDlet_Description = 2130968580;
        public static final int MIDlet_Icon = 2130968579;
        public static final int MIDlet_Jar_Size = 2130968584;
        public static final int MIDlet_Jar_URL = 2130968582;
        public static final int MIDlet_Name = 2130968576;
        public static final int MIDlet_Touch_Support = 2130968583;
        public static final int MIDlet_Vendor = 2130968577;
        public static final int MIDlet_Version = 2130968581;
        public static final int URL_OPERATOR = 2130968586;
        public static final int URL_PT = 2130968587;
        public static final int URL_TEMPLATE_GAME = 2130968585;
    }

    public static final class style {
        public static final int Theme_NoBackground = 2131034112;
    }
}
