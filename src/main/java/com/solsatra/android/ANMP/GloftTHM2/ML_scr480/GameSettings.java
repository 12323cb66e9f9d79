/*
 * Holds the program's tunable values as public static non-final fields that other classes read
 * directly, so a change at run time is seen by every later read. Values copied into the layout
 * interfaces' fields are the exception: those are fixed when each interface first initializes. The
 * font drawing code reads useGlyphCache, useGlyphPixels, useCharAdvances and logFontErrors on
 * every call.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

class GameSettings
{

    /**
     * Read once by ScreenMetrics and ScreenCenter when they initialize. Because this field is not
     * final, their derived values are computed at that moment, so any change must come before the
     * first layout value is read. With 480 and 320, ScreenMetrics gives halves of 240 and 160 and
     * quarters of 120 and 80.
     */
    public static int screenWidth = 480;

    /**
     * Follows the same rule as screenWidth. The height feeds screenHeightMetric and centerHeight,
     * and through them every y position in the layout interfaces; for example, FooterLayout's
     * footerY is 320 - 20 = 300.
     */
    public static int screenHeight = 320;

    public static boolean option1 = false;

    public static int option2 = 0;
    public static int option3 = 0;

    public static boolean option4 = true;

    public static boolean option5 = true;

    public static boolean option6 = false;

    public static boolean option7 = false;

    public static boolean option8 = true;

    public static boolean option9 = false;

    public static boolean option10 = false;

    public static boolean option11 = true;

    public static boolean option12 = true;

    public static boolean option13 = false;

    public static boolean option14 = true;

    public static int option15 = 25;

    public static boolean option16 = true;

    public static int option17 = 1;

    public static boolean option18 = false;

    public static boolean option19 = false;

    public static boolean option20 = false;

    public static boolean option21 = true;

    public static boolean option22 = false;

    public static int option23 = 3000;

    public static boolean option24 = false;

    public static boolean option25 = false;

    public static boolean option26 = false;

    public static boolean option27 = false;

    public static boolean option28 = false;

    public static int option29 = 160;

    public static boolean option30 = true;

    public static boolean option31 = false;

    public static int option32 = -1;

    public static boolean option33 = false;

    public static int option34 = 1000;

    public static int option35 = 1000;

    public static boolean option36 = true;

    public static int option37 = -6;

    public static int option38 = -7;

    public static int option39 = -5;

    public static int option40 = -1;

    public static int option41 = -2;

    public static int option42 = -3;

    public static int option43 = -4;

    public static boolean option44 = true;

    public static boolean option45 = false;

    public static boolean option46 = false;

    public static int option47 = 0;

    public static boolean option48 = false;

    public static boolean option49 = false;

    public static boolean option50 = false;

    public static boolean option51 = false;

    public static int option52 = 0;
    public static int option53 = 0;

    public static boolean option54 = false;

    public static int option55 = 2;

    public static boolean option56 = false;

    public static int option57 = 8;
    public static int option58 = 8;

    public static boolean option59 = true;

    public static boolean option60 = true;

    public static boolean option61 = false;

    public static int option62 = 50;

    public static boolean option63 = true;

    public static boolean option64 = true;

    public static int option65 = 34;
    public static int option66 = 10;

    public static boolean option67 = false;

    public static boolean option68 = true;

    public static int option69 = 2;

    public static boolean option70 = true;

    public static boolean option71 = false;

    public static boolean option72 = false;

    public static boolean option73 = false;

    public static boolean option74 = false;

    public static boolean option75 = false;

    public static boolean option76 = true;

    public static boolean option77 = false;

    public static boolean option78 = true;

    public static boolean option79 = true;

    public static boolean option80 = false;

    public static boolean option81 = false;

    public static boolean option82 = false;

    public static boolean option83 = false;

    public static boolean option84 = false;

    public static boolean option85 = false;

    public static int option86 = 7;

    public static int option87 = 256;

    public static boolean option88 = false;

    public static boolean option89 = false;

    public static boolean option90 = false;

    public static boolean option91 = true;

    public static boolean option92 = false;

    public static boolean option93 = false;

    public static boolean option94 = false;

    public static boolean option95 = false;

    public static boolean option96 = false;

    public static boolean option97 = false;

    public static int option98 = -1;

    public static boolean option99 = false;

    public static boolean option100 = true;

    public static int option101 = 4;

    public static boolean option102 = false;

    public static boolean option103 = false;

    public static boolean option104 = false;

    public static boolean option105 = false;

    public static boolean option106 = false;

    public static int option107 = 6;

    public static boolean option108 = false;

    public static boolean option109 = false;

    public static boolean option110 = false;

    public static boolean option111 = false;

    public static int option112 = 20;

    public static boolean option113 = false;

    public static int option114 = 18;

    public static int option115 = 3;

    public static int option116 = 40000;

    public static int option117 = -1;

    public static int option118 = 256;

    public static int option119 = 8;

    public static boolean option120 = false;

    public static boolean option121 = false;

    public static boolean option122 = false;

    public static boolean option123 = true;

    public static boolean option124 = true;

    public static boolean option125 = false;

    public static boolean option126 = false;

    public static boolean option127 = false;

    public static boolean option128 = true;

    public static boolean option129 = true;

    public static boolean option130 = true;

    public static boolean option131 = false;

    public static boolean option132 = false;

    public static boolean option133 = false;

    public static boolean option134 = false;

    public static boolean option135 = false;

    public static boolean option136 = false;

    public static boolean option137 = false;

    public static boolean option138 = false;

    public static boolean option139 = false;

    public static int option140 = 1;

    public static boolean option141 = false;

    /**
     * When true, and drawChar does not take the cache path, each glyph is plotted one point at a
     * time with the graphics color. When false, the glyph is unpacked into the font's ARGB buffer
     * and drawn at once.
     */
    public static boolean useGlyphPixels = false;

    public static boolean option142 = false;

    public static boolean option143 = false;

    public static boolean option144 = false;

    public static boolean option145 = false;

    public static boolean option146 = false;

    public static boolean option147 = false;

    public static boolean option148 = false;

    public static boolean option149 = true;

    public static boolean option150 = false;

    public static boolean option151 = false;

    public static boolean option152 = true;

    public static boolean option153 = false;

    public static boolean option154 = false;

    public static boolean option155 = false;

    public static boolean option156 = false;

    public static boolean option157 = true;

    public static int option158 = 16;

    public static boolean option159 = false;

    public static boolean option160 = false;

    public static boolean option161 = false;

    public static boolean option162 = true;

    public static boolean option163 = false;

    public static boolean option164 = false;

    public static boolean option165 = true;

    public static boolean option166 = false;

    public static boolean option167 = true;

    public static boolean option168 = true;

    public static boolean option169 = true;

    public static boolean option170 = false;

    public static boolean option171 = true;

    public static boolean option172 = true;

    public static boolean option173 = true;

    public static boolean option174 = true;

    public static boolean option175 = true;

    public static boolean option176 = true;

    public static boolean option177 = false;

    public static boolean option178 = false;

    public static boolean option179 = false;

    public static boolean option180 = false;

    public static boolean option181 = false;

    public static boolean option182 = true;

    public static boolean option183 = true;

    public static boolean option184 = true;

    public static boolean option185 = true;

    public static boolean option186 = false;

    public static boolean option187 = false;

    public static boolean option188 = true;

    public static boolean option189 = true;

    public static boolean option190 = false;

    public static boolean option191 = false;

    public static boolean option192 = false;

    public static boolean option193 = false;

    public static boolean option194 = false;

    public static boolean option195 = true;

    public static boolean option196 = false;

    public static boolean option197 = false;

    public static boolean option198 = false;

    public static boolean option199 = false;

    public static boolean option200 = true;

    public static boolean option201 = false;

    public static boolean option202 = false;

    public static boolean option203 = false;

    public static boolean option204 = false;

    public static boolean option205 = false;

    public static boolean option206 = false;

    public static boolean option207 = true;

    public static boolean option208 = true;

    public static boolean option209 = false;

    public static boolean option210 = false;

    public static boolean option211 = false;

    public static boolean option212 = true;

    public static boolean option213 = false;

    public static boolean option214 = false;

    public static boolean option215 = false;

    public static int option216 = 16;

    public static boolean option217 = true;

    public static boolean option218 = false;

    public static boolean option219 = false;

    public static boolean option220 = false;

    public static boolean option221 = true;

    public static boolean option222 = false;

    public static boolean option223 = false;

    public static boolean option224 = false;

    public static boolean option225 = false;

    public static boolean option226 = false;

    /**
     * When true, each BitmapFont draw attempted before the font is loaded prints an error line to
     * standard output. The draw still returns 0.
     */
    public static boolean logFontErrors = false;

    public static boolean option227 = false;

    public static boolean option228 = false;

    public static boolean option229 = false;

    public static boolean option230 = false;

    public static boolean option231 = true;

    public static boolean option232 = false;

    public static boolean option233 = false;

    public static boolean option234 = false;

    public static boolean option235 = false;

    public static int option236 = 364;

    public static boolean option237 = false;

    public static boolean option238 = true;

    public static boolean option239 = false;

    /**
     * Turns on BitmapFont's shared image cache. drawChar also needs glyphCacheSize above zero and
     * a non-negative fontKey; otherwise one of the other two paths is used.
     */
    public static boolean useGlyphCache = false;

    public static boolean option240 = false;

    /**
     * Selects charAdvances and spaceWidth over charWidths and defaultSpaceWidth, both for
     * getCharAdvance and for every draw's returned advance. Changing it between measuring and
     * drawing a string makes the measured width disagree with the drawn one.
     */
    public static boolean useCharAdvances = false;

    public static boolean option241 = false;

    public static boolean option242 = false;

    public static boolean option243 = false;

    public static boolean option244 = false;

    public static boolean option245 = false;

    public static boolean option246 = false;

    public static boolean option248 = true;

    public static boolean option249 = true;

    public static boolean option250 = false;

    public static boolean option251 = false;

    public static boolean option252 = false;

    public static boolean option253 = false;

    public static boolean option254 = false;

    public static int option255 = 1;

    public static boolean option256 = true;

    public static boolean option257 = false;

    public static int option258 = 30000;

    public static boolean option259 = false;

    public static boolean option260 = false;

    public static boolean option261 = false;

    public static boolean option262 = false;

    public static boolean option263 = true;

    public static boolean option264 = false;

    public static boolean option265 = false;

    public static boolean option266 = false;

    public static boolean option267 = false;

    public static boolean option268 = false;

    public static boolean option269 = false;

    public static boolean option270 = false;

    public static boolean option271 = false;

    public static boolean option272 = false;

    public static int option273 = 7000;

    public static String encoding = "UTF-8";

    public static boolean option274 = false;

    public static int option275 = 15;

    public static boolean option276 = false;

    public static boolean option277 = true;

    public static int option278 = 90000;

    public static boolean option279 = false;

    public static int option280 = 7000;

    public static int option281 = 10;

    public static String configFileName = "server.cfg";

    public static boolean option282 = true;

    public static int option283 = -1;
    public static int option284 = -1;
    public static int option285 = -1;
    public static int option286 = -1;

    public static int option287 = 0;

    public static int option288 = 1;

    public static int option289 = 4;

    public static int option290 = 400;

    public static boolean option291 = false;

    public static boolean option292 = false;

    public static boolean option293 = true;

    public static boolean option294 = false;

    public static boolean option295 = false;

    public static boolean option296 = false;

    public static boolean option297 = false;

    public static boolean option298 = false;

    public static boolean option299 = false;

    public static boolean option300 = false;

    public static boolean option301 = false;

    public static boolean option302 = false;

    public static boolean option303 = false;

    public static boolean option304 = false;

    public static boolean option305 = true;

    public static boolean option306 = true;

    public static boolean option307 = false;

    public static boolean option308 = false;

    public static boolean unnamedFlag = false;

    public static boolean option309 = false;

    public static int option310 = 4;
    public static int option311 = 2;

    public static boolean option312 = false;

    public static boolean option313 = false;

}
