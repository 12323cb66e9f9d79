# Data of the packs the poker rules read: "/15" (typed entries 0-9), "/16" (one table-data entry per table id),
# "/14" (table-scene records, one entry per location), "/1" (preflop strategy blob).
#
# Made from the readers in the code only (line numbers: first-commit pieces GSn = poker/GameState.n.java,
# HP = poker/HoldemPlayer.java, HT = ML_scr480/HoldemTable.java, the source of poker/PokerTable.java).
# Every number here is chosen to make those readers' rules run.
#
# PACKS maps a pack name to its list of entries (list index = entry index). Each entry is a typed value:
#   ('int[][]', [[...], ...])  ('byte[][]', [[...], ...])  ('int[]', [...])  ('byte[]', [...])
#       -> typed entries, read with GameUtils.readPackData / getObject (formats.md 1: tags 6, 4, 3, 1)
#   ('raw', [b0, b1, ...])   -> the entry file holds exactly these bytes (0..255), read with readBytes/readResource
# Multi-byte numbers inside 'raw' entries are little-endian, as formats.md fixes for GameUtils.readInt/readShort
# and as GameState.loadRecords (GS2:710) decodes "/14" itself.
#
# Run `python3 packs-data.py` to check the data against the readers' rules (asserts) and print a summary.

import struct

# ---------------------------------------------------------------------------------------------------------
# "/15" entry 0 -> HoldemPlayer.actionTable (int[][]), read by HP:1279 getStackTierIndex:
#   actionTable[playerCount - 2][tableIndex] = position tier 0..3 (used as holeIndex into the 4 entries of a
#   "/1" block, HP:202, and as seatTier in decideOrdered HP:2097 / rollBluff HP:340):
#   0 early (tightest masks), 1 middle, 2 late (widest masks), 3 blinds (same masks as 0; also the fallback, HP:1289).
#   tableIndex = the seat's place counted from the small blind (the 480 twin's HoldemTable.countSeatsBefore,
#   HT:2322): 0 small blind, 1 big blind, then first to act ... last = button. Rows: 2..9 players; 9 columns each.
def _positions(n):
    if n == 2:                       # heads-up: small blind is the button
        row = [2, 3]
    else:
        rest = n - 2                 # seats after the blinds, button last
        late = 1 if rest < 4 else 2
        middle = 0 if rest < 3 else (1 if rest < 6 else 2)
        early = rest - late - middle
        row = [3, 3] + [0] * early + [1] * middle + [2] * late
    return row + [3] * (9 - len(row))

ACTION_TABLE = [_positions(n) for n in range(2, 10)]

# ---------------------------------------------------------------------------------------------------------
# "/15" entry 1 -> PokerTable.historyBytes (byte[][] 13x13), read by GS18:711-716 into
#   HoldemPlayer.preflopEquity[i][k] = historyBytes[i][k] * 100, used by HP:2366 computeHandStrength as the
#   weight of an opponent's two-card holding: [high][low] for suited, [low][high] for offsuit, [r][r] for pairs
#   (ranks 0..12, 12 = ace). A weight below 600 (byte < 6) counts as a win without evaluation (the opponent
#   would not play it). All weights >= 1, so the sum of outcomes is never 0 (HP:2458 divides by it).
#   Values: a plain starting-hand score (high card points, pair doubling, suited bonus, gap penalty), 1..100.
def _hand_weight(hi, lo, suited):
    pts = {12: 10.0, 11: 8.0, 10: 7.0, 9: 6.0}
    def card(r):
        return pts.get(r, (r + 2) / 2.0)
    if hi == lo:
        score = max(5.0, card(hi) * 2)
    else:
        score = card(hi)
        if suited:
            score += 2
        gap = hi - lo - 1
        score -= {0: 0, 1: 1, 2: 2, 3: 4}.get(gap, 5)
        if gap <= 1 and hi < 10:
            score += 1
    return int(min(100, max(1, round(score * 5))))

HISTORY_BYTES = [[0] * 13 for _ in range(13)]
for a in range(13):
    for b in range(13):
        if a == b:
            HISTORY_BYTES[a][b] = _hand_weight(a, a, False)
        elif a > b:
            HISTORY_BYTES[a][b] = _hand_weight(a, b, True)      # [high][low]: suited
        else:
            HISTORY_BYTES[a][b] = _hand_weight(b, a, False)     # [low][high]: offsuit

# ---------------------------------------------------------------------------------------------------------
# "/15" entry 2 -> PokerTable.historyInts (int[][]): no reader in poker, nor in any other copy (its twins
#   HoldemTable.cachedInts, engine handScores, battle extraIntTable are only declared). The cast needs an int[][]:
#   an empty one.
HISTORY_INTS = []

# ---------------------------------------------------------------------------------------------------------
# "/15" entry 3 -> PokerTable.blindSchedule (int[]): pairs (small, big) per blind level. GS18:307-308 reads
#   [level*2], [level*2+1]; the table (HT:171-172, HT:4733-4734, stageCoords there) starts at level 0 and goes up
#   one level every handsPerLevel hands (10/7/5 by difficulty) with no upper check, so the list runs far past the
#   chips a tournament holds (at most 27 players x about 1500): 40 levels.
BLIND_LEVELS = [
    (10, 20), (15, 30), (25, 50), (50, 100), (75, 150), (100, 200), (150, 300), (200, 400), (300, 600),
    (400, 800), (500, 1000), (600, 1200), (800, 1600), (1000, 2000), (1500, 3000), (2000, 4000), (3000, 6000),
    (4000, 8000), (5000, 10000), (6000, 12000), (8000, 16000), (10000, 20000), (15000, 30000), (20000, 40000),
    (30000, 60000), (40000, 80000), (50000, 100000), (75000, 150000), (100000, 200000), (150000, 300000),
    (200000, 400000), (300000, 600000), (400000, 800000), (500000, 1000000), (750000, 1500000),
    (1000000, 2000000), (1500000, 3000000), (2000000, 4000000), (3000000, 6000000), (5000000, 10000000),
]
BLIND_SCHEDULE = [v for pair in BLIND_LEVELS for v in pair]

# ---------------------------------------------------------------------------------------------------------
# The AI profile of a seat is six numbers, kept in this slot order everywhere (profile slot k = save byte k of the
# seat block, GS16:155-185 / GS18:336-343):
#   0 preflopLooseness  (HP:339 >50 may bluff preflop, >65 wider; HP:2074 threshold bands 25/50/75)
#   1 raiseLevel        (HP:1184-1211 pressure; >=50 tighter masks HP:2116; HP:2031 bluff gate)
#   2 postflopAggression(HP:2886 >=50 raises calls, >75 bigger)
#   3 betLevel          (HP:2967 >=50 bets, >75 bigger)
#   4 riskLevel         (HP:1997 calls light when >50; HP:2072 postflop threshold bands)
#   5 bluffChance       (HP:1730-1802 rolls; HP:2051 needs >7)
# The table port fills a seat's slots as HT does: slots 0-3 and 5 from entries 4..8 below (HT:2302-2319
# fillSeatValues, picked by a tableData row's rank and style index), slot 4 from tableData bytes 4-5; or all six
# from entry 9 by character kind (HT:2117-2129 applyRateTable, slots 1 and 4 scaled by the table's AI percent).
# Mapping of the poker names to the twin's (same declaration order in HT:9-15, engine and battle PokerTable):
#   seatOrder = rangeA, dealOrder = rangeB, aiProfiles = rangeC, aiAggression = rangeD, aiBluff = rangeE,
#   chipLayout = configTable, and PokerTable.tableData ("/16") = strengthTable (PokerTable.applyCards walks
#   chipLayout in 16 rows of 7; applyRateTable reads tableData at kind*6).
# Ranges are byte pairs (low, high) for GameUtils.randomRange(low, high), high exclusive: high > low always.
RANK_LEVELS = 4     # rank index 0..3 (weak .. strong player), byte 0 of a tableData row
STYLE_LEVELS = 4    # style index 0..3: tight-passive, loose-passive, tight-aggressive, loose-aggressive; byte 1

# "/15" entry 4 -> PokerTable.seatOrder (rangeA): slot 0 preflopLooseness by rank index: pairs at rank*2.
SEAT_ORDER = [10, 30,  20, 45,  35, 60,  45, 75]
# "/15" entry 5 -> PokerTable.dealOrder (rangeB): slot 1 raiseLevel by style index: pairs at style*2.
DEAL_ORDER = [10, 30,  15, 35,  50, 75,  65, 90]
# "/15" entry 6 -> PokerTable.aiProfiles (rangeC): slot 2 postflopAggression by rank index.
AI_PROFILES = [10, 35,  25, 50,  40, 65,  55, 80]
# "/15" entry 7 -> PokerTable.aiAggression (rangeD): slot 3 betLevel by style index.
AI_AGGRESSION = [15, 35,  20, 40,  50, 75,  60, 90]
# "/15" entry 8 -> PokerTable.aiBluff (rangeE): slot 5 bluffChance by rank*4 + style, 16 pairs.
_bluff_base = [(2, 8), (5, 12), (8, 18), (12, 25)]
_bluff_style = [0, 2, 5, 10]
AI_BLUFF = []
for _r in range(RANK_LEVELS):
    for _s in range(STYLE_LEVELS):
        AI_BLUFF += [_bluff_base[_r][0] + _bluff_style[_s], _bluff_base[_r][1] + _bluff_style[_s]]

# "/16" entry t -> PokerTable.tableData (strengthTable): six profile bytes per character kind, kind*6 (HT:2121).
# Kinds 0..11 (72 bytes), so every kind byte a seat can hold is covered (heads-up opponents are kinds 0-2,
# HoldemPlayer.seatCycleB; the human is type 9).
CHIP_LAYOUT_KINDS = [
    # looseness, raise, postflop, bet, risk, bluff
    (20, 30, 25, 30, 35, 5),    # 0 rock
    (60, 15, 20, 25, 85, 5),    # 1 calling station
    (80, 85, 85, 80, 60, 40),   # 2 maniac
    (30, 70, 65, 60, 40, 15),   # 3 tight-aggressive
    (65, 75, 70, 70, 55, 25),   # 4 loose-aggressive
    (15, 20, 15, 20, 25, 3),    # 5 weak-tight
    (40, 55, 50, 50, 50, 12),   # 6 solid
    (55, 60, 60, 45, 45, 30),   # 7 tricky
    (10, 25, 20, 25, 20, 2),    # 8 nit
    (45, 50, 50, 50, 50, 15),   # 9 average
    (50, 55, 55, 55, 50, 18),   # 10 average, a bit looser
    (50, 50, 50, 50, 50, 10),   # 11 neutral
]
CHIP_LAYOUT = [v for kind in CHIP_LAYOUT_KINDS for v in kind]

# ---------------------------------------------------------------------------------------------------------
# "/15" entry 9 -> PokerTable.chipLayout (byte[]; the twin's configTable; TABLE_DATA[1], the medium rows;
#   the table id picks the kind table in "/16"). 16 rows x 7 bytes
#   (HT:1952-1974 picks a random row 0..15 and wraps at 16, so all 16 rows must exist):
#   [0] rank index 0..3 and [1] style index 0..3 (select the pairs in entries 4-8),
#   [2] least and [3] most seats taken by the row in shuffleSeats (HT:2246); [3] is also the row's weight in the
#       random pick (taken with chance [3]/([3]+1); a row with [3]=0 is never taken; at least one row has [3]>0),
#   [4],[5] riskLevel range (randomRange([4], [5]+1), HT:2318),
#   [6] group: shuffleSeats fills 8 seats group by group (1, 2, ...) from the FIRST row of each group and loops
#       until 8 are filled, so the groups' least counts ([2]) add up to 8 here (four groups of 2..3).
# Table ids: 0-2 quick-game cash tables of difficulty 0-2 (GS18:178 ii+0), 3-5 quick-game tournaments
#   (GS18:182 ii+3); career rows (tables-game.java levelTable/altLevelTable column 0) use 0-5 and 6 (cash, expert),
#   7 (tournament, expert).
def _table_rows(level):
    risk = [(20, 45), (30, 60), (40, 70), (45, 80)][level]
    lo = max(0, level - 1)
    hi = min(3, level + 1)
    # four group rows: two seats or three each, mixing the table's rank levels and styles
    groups = [
        (lo, 0, 2, 3, risk[0], risk[1], 1),
        (lo, 1, 2, 3, risk[0], risk[1], 2),
        (hi, 2 if level >= 2 else 0, 2, 3, risk[0], risk[1], 3),
        (level, 3 if level >= 2 else 1, 2, 2, risk[0], risk[1], 4),
    ]
    pool = []
    for r in range(lo, hi + 1):
        for s in range(STYLE_LEVELS):
            weight = 4 if r == level else 2
            if level < 2 and s >= 2:
                weight = 1          # few aggressive players at easy tables
            pool.append((r, s, 0, weight, risk[0], risk[1], 0))
    rows = groups + pool[:12]
    while len(rows) < 16:
        rows.append((level, 0, 0, 0, risk[0], risk[1], 0))   # never taken ([3] = 0)
    return rows

TABLE_LEVEL = {0: 0, 1: 1, 2: 2, 3: 0, 4: 1, 5: 2, 6: 3, 7: 3}
TABLE_DATA = {t: [b for row in _table_rows(level) for b in row] for t, level in TABLE_LEVEL.items()}

# ---------------------------------------------------------------------------------------------------------
# "/14" entry n -> GameState.loadRecords(n) (GS2:710-756), n = player.getDifficulty() (GS18:573, the table's
#   location/difficulty byte; GS14:663 indexes the 8-entry tableColors with it, so entries 0..7 are given).
#   Records: [count byte][count x LE int16]; a 0 byte is padding. Values used: v1 x, v2 y (GS12:667),
#   v3 scene sprite slot 0..8 (hudSprites, loaded from "/13" entry v3, GS12:620-632), v4 animation (-1 = a still
#   frame drawn with paintFrame; else a PlayerView), v5 frame of a still record, v7 mode (setMode, GS12:647; the
#   slot-2 sprite takes getCredits() instead), v8 draw flags (bit 8: drawn on the screen over the table, else into
#   the backdrop; also paintFrame's last argument). v0 and v6 are not read. At most 20 records (recordData has
#   60 ints, GS19:518). Here: still records only (no PlayerView needed): the room (slot 0) and the table (slot 2).
def _record(v):
    assert len(v) == 9
    return [len(v)] + list(struct.pack('<9h', *v))

def _scene(loc):
    recs = [
        #  v0, x,   y,   slot, anim, frame, v6, mode, flags
        (0,   0,   0,   0,    -1,   0,     0,  0,    0),   # room backdrop, frame 0 at the top left
        (1,   160, 120, 2,    -1,   0,     0,  0,    0),   # table felt, centred
    ]
    out = []
    for r in recs:
        out += _record(r)
    return out

SCENES = {loc: _scene(loc) for loc in range(8)}

# ---------------------------------------------------------------------------------------------------------
# "/1" entry 0 -> HoldemPlayer.strategyData (raw), GS18:702-710 and HP:176 chooseFromTable (preflop, more than two
#   players in the pot and nobody has bet or passed yet, HP:2104):
#   int @0 = end of the rows (strategyEnd), int @4 = start of the sizing entries (strategyOffset), rows from byte 8.
#   Rows, 3 bytes each: high rank, low rank (0..12, 12 = ace; 13 = any), suit type (1 offsuit, 2 suited, 0 any).
#   The first matching row r picks block r at end + r*28; no match picks the block just past the last row's.
#   A block is 4 entries of 7 bytes, one per position tier (actionTable): 3 percent bytes tried in order against a
#   roll 1..100 (cumulative): [0] raise with a size from the sizing entries, [1] fold when a call is owed (unless
#   rollBluff keeps the default), [2] keep the default (call/check); a roll above their sum also keeps the default;
#   then int16 @+3 = first sizing entry, int16 @+5 = number of sizing entries (>= 1 wherever [0] > 0).
#   Sizing entries, 2 bytes: cumulative weight (against a roll 0..99) and a big-blind multiple (raise to multiple x BB).
SIZINGS = [
    (50, 3), (35, 4), (15, 5),      # 0..2 standard open: 3, 4 or 5 big blinds
    (40, 3), (40, 4), (20, 6),      # 3..5 premium
    (60, 2), (40, 3),               # 6..8 small raise / steal
]
SIZE_STD, SIZE_PREMIUM, SIZE_SMALL = (0, 3), (3, 3), (6, 2)

# tier order: early, middle, late, blinds; each (raise %, fold %, call %, sizing set)
ARCHETYPES = {
    'premium':     [(90, 0, 10, SIZE_PREMIUM), (90, 0, 10, SIZE_PREMIUM), (95, 0, 5, SIZE_PREMIUM), (85, 0, 15, SIZE_PREMIUM)],
    'strong':      [(75, 0, 25, SIZE_STD), (80, 0, 20, SIZE_STD), (85, 0, 15, SIZE_STD), (70, 0, 30, SIZE_STD)],
    'good':        [(45, 15, 40, SIZE_STD), (55, 10, 35, SIZE_STD), (70, 5, 25, SIZE_STD), (40, 10, 50, SIZE_STD)],
    'medium':      [(10, 40, 50, SIZE_STD), (20, 30, 50, SIZE_STD), (40, 20, 40, SIZE_SMALL), (10, 20, 70, SIZE_STD)],
    'speculative': [(5, 55, 40, SIZE_SMALL), (15, 45, 40, SIZE_SMALL), (35, 30, 35, SIZE_SMALL), (10, 35, 55, SIZE_SMALL)],
    'weak':        [(0, 80, 20, SIZE_SMALL), (5, 70, 25, SIZE_SMALL), (25, 50, 25, SIZE_SMALL), (5, 55, 40, SIZE_SMALL)],
    'trash':       [(0, 95, 5, SIZE_SMALL), (0, 90, 10, SIZE_SMALL), (10, 80, 10, SIZE_SMALL), (0, 85, 15, SIZE_SMALL)],
}
A, K, Q, J, T, ANY = 12, 11, 10, 9, 8, 13
STRATEGY_ROWS = [   # (high, low, suit type, archetype); first match wins, so exact pairs come before wildcards
    (A, A, 0, 'premium'), (K, K, 0, 'premium'), (Q, Q, 0, 'premium'),
    (J, J, 0, 'strong'), (T, T, 0, 'strong'), (A, K, 0, 'strong'), (A, Q, 2, 'strong'),
    (A, Q, 1, 'good'), (7, 7, 0, 'good'), (6, 6, 0, 'good'), (5, 5, 0, 'good'), (A, J, 2, 'good'),
    (K, Q, 2, 'good'), (A, T, 2, 'good'),
    (4, 4, 0, 'medium'), (3, 3, 0, 'medium'), (2, 2, 0, 'medium'), (1, 1, 0, 'medium'), (0, 0, 0, 'medium'),
    (K, Q, 1, 'speculative'), (A, J, 1, 'speculative'), (Q, J, 0, 'speculative'), (J, T, 0, 'speculative'),
    (A, ANY, 2, 'speculative'), (T, 7, 2, 'speculative'), (7, 6, 2, 'speculative'), (6, 5, 2, 'speculative'),
    (5, 4, 2, 'speculative'),
    (K, ANY, 2, 'weak'), (A, ANY, 1, 'weak'), (K, J, 1, 'weak'), (Q, T, 2, 'weak'),
]
DEFAULT_ARCHETYPE = 'trash'

def _strategy_blob():
    end = 8 + 3 * len(STRATEGY_ROWS)
    offset = end + 28 * (len(STRATEGY_ROWS) + 1)
    out = bytearray(struct.pack('<ii', end, offset))
    for hi, lo, suit, _ in STRATEGY_ROWS:
        out += bytes([hi, lo, suit])
    for name in [r[3] for r in STRATEGY_ROWS] + [DEFAULT_ARCHETYPE]:
        for raise_p, fold_p, call_p, (start, count) in ARCHETYPES[name]:
            out += bytes([raise_p, fold_p, call_p]) + struct.pack('<hh', start, count)
    for weight, mult in SIZINGS:
        out += bytes([weight, mult])
    assert len(out) == offset + 2 * len(SIZINGS)
    return list(out)

STRATEGY_BLOB = _strategy_blob()

# ---------------------------------------------------------------------------------------------------------
PACKS = {
    '/15': [
        ('int[][]', ACTION_TABLE),      # 0 HoldemPlayer.actionTable
        ('byte[][]', HISTORY_BYTES),    # 1 PokerTable.historyBytes (13x13)
        ('int[][]', HISTORY_INTS),      # 2 PokerTable.historyInts (no reader)
        ('int[]', BLIND_SCHEDULE),      # 3 PokerTable.blindSchedule
        ('byte[]', SEAT_ORDER),         # 4 PokerTable.seatOrder    (rangeA)
        ('byte[]', DEAL_ORDER),         # 5 PokerTable.dealOrder    (rangeB)
        ('byte[]', AI_PROFILES),        # 6 PokerTable.aiProfiles   (rangeC)
        ('byte[]', AI_AGGRESSION),      # 7 PokerTable.aiAggression (rangeD)
        ('byte[]', AI_BLUFF),           # 8 PokerTable.aiBluff      (rangeE)
        ('byte[]', TABLE_DATA[1]),      # 9 PokerTable.chipLayout   (configTable, 16 rows of 7)
    ],
    '/16': [('byte[]', CHIP_LAYOUT) for t in range(8)],       # PokerTable.tableData per table id 0..7 (strengthTable)
    '/14': [('raw', SCENES[n]) for n in range(8)],            # scene records per location 0..7
    '/1':  [('raw', STRATEGY_BLOB)],                          # HoldemPlayer.strategyData
}

# ---------------------------------------------------------------------------------------------------------
def _check():
    # actionTable: tiers 0..3, 8 rows of 9
    assert len(ACTION_TABLE) == 8 and all(len(r) == 9 and all(0 <= v <= 3 for v in r) for r in ACTION_TABLE)
    # historyBytes: 13x13 bytes >= 1
    assert len(HISTORY_BYTES) == 13 and all(len(r) == 13 and all(1 <= v <= 127 for v in r) for r in HISTORY_BYTES)
    assert HISTORY_BYTES[12][12] == 100 and HISTORY_BYTES[0][5] < 6        # AA top; 7-2 offsuit folds
    assert len(BLIND_SCHEDULE) % 2 == 0 and all(BLIND_SCHEDULE[i] * 2 == BLIND_SCHEDULE[i + 1] for i in range(0, len(BLIND_SCHEDULE), 2))
    # range tables: pairs with high > low
    for name, tab, n in (('seatOrder', SEAT_ORDER, RANK_LEVELS), ('dealOrder', DEAL_ORDER, STYLE_LEVELS),
                         ('aiProfiles', AI_PROFILES, RANK_LEVELS), ('aiAggression', AI_AGGRESSION, STYLE_LEVELS),
                         ('aiBluff', AI_BLUFF, RANK_LEVELS * STYLE_LEVELS)):
        assert len(tab) == 2 * n, name
        assert all(tab[2 * i + 1] > tab[2 * i] for i in range(n)), name
    assert len(CHIP_LAYOUT) == 72 and all(0 <= v <= 127 for v in CHIP_LAYOUT)
    # tableData: 16 rows of 7; groups 1.. sum of least counts >= 8 from each group's first row
    for t, data in TABLE_DATA.items():
        assert len(data) == 112, t
        rows = [data[i * 7:i * 7 + 7] for i in range(16)]
        assert any(r[3] > 0 for r in rows)
        assert all(0 <= r[0] < RANK_LEVELS and 0 <= r[1] < STYLE_LEVELS and r[5] >= r[4] and r[3] >= r[2] for r in rows)
        total, g = 0, 1
        while True:
            first = [r for r in rows if r[6] == g]
            if not first:
                break
            total += first[0][2]
            g += 1
        assert total >= 8, t
    # scenes: decode as GS2:710 does
    for n, data in SCENES.items():
        pos, count = 0, 0
        while pos < len(data):
            c = data[pos]; pos += 1
            if c:
                vals = struct.unpack('<%dh' % c, bytes(data[pos:pos + 2 * c])); pos += 2 * c
                assert 0 <= vals[3] <= 8 and c >= 9
                count += 1
        assert count <= 20
    # strategy blob: walk it as chooseFromTable does
    b = bytes(STRATEGY_BLOB)
    end, off = struct.unpack_from('<ii', b, 0)
    nrows = (end - 8) // 3
    for blk in range(nrows + 1):
        for tier in range(4):
            idx = end + blk * 28 + tier * 7
            r, f, c = b[idx], b[idx + 1], b[idx + 2]
            start, cnt = struct.unpack_from('<hh', b, idx + 3)
            assert r + f + c <= 100
            assert r == 0 or cnt >= 1
            assert off + 2 * (start + cnt) <= len(b)
    for t in range(len(SIZINGS)):
        assert b[off + 2 * t + 1] >= 2

if __name__ == '__main__':
    _check()
    for pack, entries in PACKS.items():
        print(pack, [(typ, len(val)) for typ, val in entries])
