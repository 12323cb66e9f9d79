package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Test data for the game's files. GameContext opens a game path first as a raw resource named
 * "scr320/<dir>/res_<name>"; the context installed here answers those names with the bytes a test
 * put, so the game's own readers read them.
 */
final class TestFiles {
    private static final List<String> names = new ArrayList<String>();
    private static final List<byte[]> contents = new ArrayList<byte[]>();

    static void install() {
        names.clear();
        contents.clear();
        final Application app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        @SuppressWarnings("deprecation")
        final Resources files = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return names.indexOf(name) + 1;
            }

            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(contents.get(id - 1));
            }
        };
        GameContext.setContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return files;
            }
        });
        GameContext.contextPath = "/scr320";
    }

    /** Puts a file at a game path, e.g. "/7/5" (entry 5 of pack "/7"). */
    static void put(String path, byte[] data) {
        String full = "scr320" + path;
        int slash = full.lastIndexOf('/');
        names.add(full.substring(0, slash + 1) + "res_" + full.substring(slash + 1).toLowerCase());
        contents.add(data);
    }

    /** Little-endian writer for the formats. */
    static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out u8(int v) { bytes.write(v); return this; }
        Out u16(int v) { bytes.write(v); bytes.write(v >> 8); return this; }
        Out i32(int v) { u16(v); u16(v >> 16); return this; }
        Out raw(byte[] b) { bytes.write(b, 0, b.length); return this; }
        byte[] get() { return bytes.toByteArray(); }
    }

    static byte[] textSet(String... strings) {
        Out out = new Out().i32(strings.length);
        for (String s : strings) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            out.u16(b.length).raw(b);
        }
        return out.get();
    }

    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    static final int BLUE = 0xFF0000FF;

    /**
     * An 8x4 image, red left half and green right half. Module 0 = red 4x4, module 1 = green 4x4.
     * Frame 0 = module 0 centred on the origin; frame 1 = both modules side by side from the
     * origin. Anim 0 = frame 0 then frame 1, one tick each. Palette 1 draws red as blue. As a
     * font: height 4, line spacing 1, char spacing 1, space 3, 'A' and 'B' are frame 0.
     * Needs @GraphicsMode(NATIVE) (the PNG is encoded by the graphics library).
     */
    static byte[] sprite() {
        Bitmap image = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 8; x++) {
                image.setPixel(x, y, x < 4 ? RED : GREEN);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Out out = new Out();
        out.u16(2).u16(0).u16(0).u16(4).u16(4).u16(4).u16(0).u16(4).u16(4);
        out.u16(2);
        out.u16(1).u16(0).u16(-2).u16(-2).u8(0);
        out.u16(2).u16(0).u16(0).u16(0).u8(0).u16(1).u16(4).u16(0).u8(0);
        out.u16(1).u16(2).u16(0).u8(1).u16(0).u16(0).u8(0).u16(1).u8(1).u16(0).u16(0).u8(0);
        out.u16(0);
        out.u16(1).u16(2).i32(RED).i32(BLUE);
        out.u8(4).u8(1).u8(1).u8(3);
        out.u16('B' + 1);
        for (int c = 0; c <= 'B'; c++) {
            out.u16(c >= 'A' ? 0 : -1);
        }
        out.i32(png.size()).raw(png.toByteArray());
        return out.get();
    }
}
