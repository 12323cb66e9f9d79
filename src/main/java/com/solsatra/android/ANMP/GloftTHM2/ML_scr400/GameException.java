package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class GameException extends Exception {
}
