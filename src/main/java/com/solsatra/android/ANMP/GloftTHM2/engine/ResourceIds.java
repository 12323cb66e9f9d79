/*
 * Ids chained from resourceTable.length plus 4624 and fixed when the interface initializes; e.g. a
 * length of 10 gives BASE_ID 4634, NEXT_ID 4635 and THIRD_ID 4639.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

interface ResourceIds {

	static int BASE_ID = GameMain.resourceTable.length + 4624;

	static int NEXT_ID = BASE_ID + 1;

	static int THIRD_ID = NEXT_ID + 4;

	static int FOURTH_ID = THIRD_ID + 1;

	static int FIFTH_ID = FOURTH_ID + 1;

	static int SIXTH_ID = FIFTH_ID + 1090 + 1;

	static int SEVENTH_ID = SIXTH_ID + 1;

	static int EIGHTH_ID = SEVENTH_ID + 1;

	static int SIZE = EIGHTH_ID + 1;
};
