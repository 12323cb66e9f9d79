#!/usr/bin/env python3
"""Writes the data files of the poker copy under src/main/assets/scr320/ (GameContext.contextPath "/scr320").

Run from the project root:  python3 tools/make_assets.py   (it deletes and rewrites src/main/assets/scr320/).
Standard library only. Inputs beside it: text-EN.tsv (every string the code asks for, per text set) and
packs_data.py (the rule data of packs "/15", "/16", "/14", "/1").

What it writes (readers: poker/GameUtils, Sprite, PlayerView; all numbers little-endian):
  <N>/<entry>     a pack is a folder, an entry one file. Sprites: modules (rectangles of a PNG), frames (modules
                  placed around the frame origin), anims (frames with ticks), module mappings, palettes (ARGB colour
                  lists; palette k recolours palette 0's colours), font fields and char map, then the PNG.
                  Typed entries (readPackObject): u8 tag (0 raw, 1 byte[], 2 short[], 3 int[], 4 byte[][],
                  5 short[][], 6 int[][]) + i32 counts + values. Raw entries: palettes for setPaletteData
                  (colorCount x i32), the "/14" records and the "/1" strategy blob. Pack "/6": WAV sounds.
  <LANG>/<set>    text sets: i32 count, then per string u16 byte length + UTF-8. Every language folder gets the
                  English text (no translation exists); <LANG>/1_<part> are the parts loadSlot reads.
  0               the text set loadText("/0") reads.
Art is placeholder art: one plain shape per module (rectangle, rounded box, disc or triangle) in colours that tell
things and states apart (a control's pressed frame is gold where its normal frame is blue), with a word, a rank or
a suit mark drawn with the small pixel font of this script. Sizes and origins follow the drawing code.
"""

import math
import os
import shutil
import struct
import sys
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
OUT = os.path.join(ROOT, 'src', 'main', 'assets', 'scr320')
sys.dont_write_bytecode = True          # no __pycache__ beside the committed sources
sys.path.insert(0, HERE)
import packs_data  # noqa: E402  (the rule data of packs "/15", "/16", "/14", "/1")

LANGS = ['EN', 'FR', 'DE', 'ES', 'IT', 'BR', 'PT']
# The language menu's name of each language (text set 2, string 263), written in that language.
LANG_NAMES = {'EN': 'English', 'FR': 'Fran\u00e7ais', 'DE': 'Deutsch', 'ES': 'Espa\u00f1ol', 'IT': 'Italiano',
              'BR': 'Portugu\u00eas (Brasil)', 'PT': 'Portugu\u00eas'}


# ------------------------------------------------------------------------------------------------ binary
def u8(v):
    return struct.pack('<B', v & 0xFF)


def s8(v):
    return struct.pack('<b', v)


def u16(v):
    return struct.pack('<H', v & 0xFFFF)


def s16(v):
    return struct.pack('<h', v)


def i32(v):
    return struct.pack('<i', v if v < 0x80000000 else v - 0x100000000)


def png(width, height, pixels):
    """RGBA PNG of ARGB ints (row major)."""
    raw = bytearray()
    for y in range(height):
        raw.append(0)
        for x in range(width):
            c = pixels[y * width + x]
            raw += bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255, (c >> 24) & 255))

    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xFFFFFFFF)

    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


# ------------------------------------------------------------------------------------------------ pixel font
# Our own 5x7 glyphs ('#' = ink). Rows 0-6 stand on the base line at row 6; letters with a descender have 9
# rows. Lower-case letters without ascender keep rows 0-1 free (accents go there).
GLYPHS = {
    ' ': ['.....'] * 7,
    '!': ['..#..', '..#..', '..#..', '..#..', '..#..', '.....', '..#..'],
    '"': ['.#.#.', '.#.#.', '.....', '.....', '.....', '.....', '.....'],
    '#': ['.#.#.', '.#.#.', '#####', '.#.#.', '#####', '.#.#.', '.#.#.'],
    '$': ['..#..', '.####', '#.#..', '.###.', '..#.#', '####.', '..#..'],
    '%': ['##...', '##..#', '...#.', '..#..', '.#...', '#..##', '...##'],
    '&': ['.##..', '#..#.', '#.#..', '.#...', '#.#.#', '#..#.', '.##.#'],
    "'": ['..#..', '..#..', '.#...', '.....', '.....', '.....', '.....'],
    '(': ['...#.', '..#..', '.#...', '.#...', '.#...', '..#..', '...#.'],
    ')': ['.#...', '..#..', '...#.', '...#.', '...#.', '..#..', '.#...'],
    '*': ['.....', '..#..', '#.#.#', '.###.', '#.#.#', '..#..', '.....'],
    '+': ['.....', '..#..', '..#..', '#####', '..#..', '..#..', '.....'],
    ',': ['.....', '.....', '.....', '.....', '.##..', '..#..', '.#...'],
    '-': ['.....', '.....', '.....', '#####', '.....', '.....', '.....'],
    '.': ['.....', '.....', '.....', '.....', '.....', '.##..', '.##..'],
    '/': ['.....', '....#', '...#.', '..#..', '.#...', '#....', '.....'],
    '0': ['.###.', '#...#', '#..##', '#.#.#', '##..#', '#...#', '.###.'],
    '1': ['..#..', '.##..', '..#..', '..#..', '..#..', '..#..', '.###.'],
    '2': ['.###.', '#...#', '....#', '...#.', '..#..', '.#...', '#####'],
    '3': ['#####', '...#.', '..#..', '...#.', '....#', '#...#', '.###.'],
    '4': ['...#.', '..##.', '.#.#.', '#..#.', '#####', '...#.', '...#.'],
    '5': ['#####', '#....', '####.', '....#', '....#', '#...#', '.###.'],
    '6': ['..##.', '.#...', '#....', '####.', '#...#', '#...#', '.###.'],
    '7': ['#####', '....#', '...#.', '..#..', '.#...', '.#...', '.#...'],
    '8': ['.###.', '#...#', '#...#', '.###.', '#...#', '#...#', '.###.'],
    '9': ['.###.', '#...#', '#...#', '.####', '....#', '...#.', '.##..'],
    ':': ['.....', '.##..', '.##..', '.....', '.##..', '.##..', '.....'],
    ';': ['.....', '.##..', '.##..', '.....', '.##..', '..#..', '.#...'],
    '<': ['...#.', '..#..', '.#...', '#....', '.#...', '..#..', '...#.'],
    '=': ['.....', '.....', '#####', '.....', '#####', '.....', '.....'],
    '>': ['.#...', '..#..', '...#.', '....#', '...#.', '..#..', '.#...'],
    '?': ['.###.', '#...#', '....#', '...#.', '..#..', '.....', '..#..'],
    '@': ['.###.', '#...#', '....#', '.##.#', '#.#.#', '#.#.#', '.###.'],
    'A': ['.###.', '#...#', '#...#', '#####', '#...#', '#...#', '#...#'],
    'B': ['####.', '#...#', '#...#', '####.', '#...#', '#...#', '####.'],
    'C': ['.###.', '#...#', '#....', '#....', '#....', '#...#', '.###.'],
    'D': ['###..', '#..#.', '#...#', '#...#', '#...#', '#..#.', '###..'],
    'E': ['#####', '#....', '#....', '####.', '#....', '#....', '#####'],
    'F': ['#####', '#....', '#....', '####.', '#....', '#....', '#....'],
    'G': ['.###.', '#...#', '#....', '#.###', '#...#', '#...#', '.####'],
    'H': ['#...#', '#...#', '#...#', '#####', '#...#', '#...#', '#...#'],
    'I': ['.###.', '..#..', '..#..', '..#..', '..#..', '..#..', '.###.'],
    'J': ['..###', '...#.', '...#.', '...#.', '...#.', '#..#.', '.##..'],
    'K': ['#...#', '#..#.', '#.#..', '##...', '#.#..', '#..#.', '#...#'],
    'L': ['#....', '#....', '#....', '#....', '#....', '#....', '#####'],
    'M': ['#...#', '##.##', '#.#.#', '#.#.#', '#...#', '#...#', '#...#'],
    'N': ['#...#', '#...#', '##..#', '#.#.#', '#..##', '#...#', '#...#'],
    'O': ['.###.', '#...#', '#...#', '#...#', '#...#', '#...#', '.###.'],
    'P': ['####.', '#...#', '#...#', '####.', '#....', '#....', '#....'],
    'Q': ['.###.', '#...#', '#...#', '#...#', '#.#.#', '#..#.', '.##.#'],
    'R': ['####.', '#...#', '#...#', '####.', '#.#..', '#..#.', '#...#'],
    'S': ['.####', '#....', '#....', '.###.', '....#', '....#', '####.'],
    'T': ['#####', '..#..', '..#..', '..#..', '..#..', '..#..', '..#..'],
    'U': ['#...#', '#...#', '#...#', '#...#', '#...#', '#...#', '.###.'],
    'V': ['#...#', '#...#', '#...#', '#...#', '#...#', '.#.#.', '..#..'],
    'W': ['#...#', '#...#', '#...#', '#.#.#', '#.#.#', '#.#.#', '.#.#.'],
    'X': ['#...#', '#...#', '.#.#.', '..#..', '.#.#.', '#...#', '#...#'],
    'Y': ['#...#', '#...#', '#...#', '.#.#.', '..#..', '..#..', '..#..'],
    'Z': ['#####', '....#', '...#.', '..#..', '.#...', '#....', '#####'],
    '[': ['.###.', '.#...', '.#...', '.#...', '.#...', '.#...', '.###.'],
    '\\': ['.....', '#....', '.#...', '..#..', '...#.', '....#', '.....'],
    ']': ['.###.', '...#.', '...#.', '...#.', '...#.', '...#.', '.###.'],
    '^': ['..#..', '.#.#.', '#...#', '.....', '.....', '.....', '.....'],
    '_': ['.....', '.....', '.....', '.....', '.....', '.....', '#####'],
    '`': ['.#...', '..#..', '...#.', '.....', '.....', '.....', '.....'],
    'a': ['.....', '.....', '.###.', '....#', '.####', '#...#', '.####'],
    'b': ['#....', '#....', '#.##.', '##..#', '#...#', '#...#', '####.'],
    'c': ['.....', '.....', '.###.', '#....', '#....', '#...#', '.###.'],
    'd': ['....#', '....#', '.##.#', '#..##', '#...#', '#...#', '.####'],
    'e': ['.....', '.....', '.###.', '#...#', '#####', '#....', '.###.'],
    'f': ['..##.', '.#..#', '.#...', '###..', '.#...', '.#...', '.#...'],
    'g': ['.....', '.....', '.####', '#...#', '#...#', '#...#', '.####', '....#', '.###.'],
    'h': ['#....', '#....', '#.##.', '##..#', '#...#', '#...#', '#...#'],
    'i': ['..#..', '.....', '.##..', '..#..', '..#..', '..#..', '.###.'],
    'j': ['...#.', '.....', '..##.', '...#.', '...#.', '...#.', '...#.', '#..#.', '.##..'],
    'k': ['#....', '#....', '#..#.', '#.#..', '##...', '#.#..', '#..#.'],
    'l': ['.##..', '..#..', '..#..', '..#..', '..#..', '..#..', '.###.'],
    'm': ['.....', '.....', '##.#.', '#.#.#', '#.#.#', '#...#', '#...#'],
    'n': ['.....', '.....', '#.##.', '##..#', '#...#', '#...#', '#...#'],
    'o': ['.....', '.....', '.###.', '#...#', '#...#', '#...#', '.###.'],
    'p': ['.....', '.....', '####.', '#...#', '#...#', '#...#', '####.', '#....', '#....'],
    'q': ['.....', '.....', '.####', '#...#', '#...#', '#...#', '.####', '....#', '....#'],
    'r': ['.....', '.....', '#.##.', '##..#', '#....', '#....', '#....'],
    's': ['.....', '.....', '.###.', '#....', '.###.', '....#', '####.'],
    't': ['.#...', '.#...', '###..', '.#...', '.#...', '.#..#', '..##.'],
    'u': ['.....', '.....', '#...#', '#...#', '#...#', '#..##', '.##.#'],
    'v': ['.....', '.....', '#...#', '#...#', '#...#', '.#.#.', '..#..'],
    'w': ['.....', '.....', '#...#', '#...#', '#.#.#', '#.#.#', '.#.#.'],
    'x': ['.....', '.....', '#...#', '.#.#.', '..#..', '.#.#.', '#...#'],
    'y': ['.....', '.....', '#...#', '#...#', '#...#', '#...#', '.####', '....#', '.###.'],
    'z': ['.....', '.....', '#####', '...#.', '..#..', '.#...', '#####'],
    '{': ['...#.', '..#..', '..#..', '.#...', '..#..', '..#..', '...#.'],
    '|': ['..#..', '..#..', '..#..', '..#..', '..#..', '..#..', '..#..'],
    '}': ['.#...', '..#..', '..#..', '...#.', '..#..', '..#..', '.#...'],
    '~': ['.....', '.....', '.#...', '#.#.#', '...#.', '.....', '.....'],
}
ACCENTS = {'acute': ['...#.', '..#..'], 'grave': ['.#...', '..#..'], 'circ': ['..#..', '.#.#.'],
           'uml': ['.#.#.', '.....'], 'tilde': ['.#.#.', '#.#..'], 'ring': ['..#..', '.#.#.']}
DOTLESS_I = ['.....', '.....', '.##..', '..#..', '..#..', '..#..', '.###.']


def glyph_rows(ch):
    """The rows of a character: a glyph of the table, a lower-case letter with an accent, or a plain box."""
    if ch in GLYPHS:
        return GLYPHS[ch]
    import unicodedata
    decomposed = unicodedata.normalize('NFD', ch)
    base, marks = decomposed[:1], decomposed[1:]
    accent = {'\u0301': 'acute', '\u0300': 'grave', '\u0302': 'circ', '\u0308': 'uml', '\u0303': 'tilde',
              '\u030a': 'ring', '\u0327': 'cedilla'}.get(marks[:1])
    if base.islower() and accent and base in GLYPHS:
        rows = list(DOTLESS_I if base == 'i' else GLYPHS[base])
        if accent == 'cedilla':
            rows = rows[:7] + ['..#..', '.#...']
        elif rows[0] == '.....' and rows[1] == '.....':
            rows[0:2] = ACCENTS[accent]
        else:
            return None
        return rows
    return None


def draw_glyph(canvas, ch, x, y, color, scale=1, shadow=None):
    """Draws a character with its top row at y; returns the ink width (without shadow)."""
    rows = glyph_rows(ch)
    if rows is None:                       # no glyph: a plain box
        canvas.rect(x, y + 1 * scale, 4 * scale, 6 * scale, color)
        return 4 * scale
    cols = [c for c in range(5) if any(r[c] == '#' for r in rows)]
    left = cols[0] if cols else 0
    width = (cols[-1] - left + 1) if cols else 3
    for layer, col, off in ((0, shadow, scale if scale > 1 else 1), (1, color, 0)):
        if col is None:
            continue
        for r, row in enumerate(rows):
            for c in range(5):
                if row[c] == '#':
                    canvas.rect(x + (c - left) * scale + off, y + r * scale + off, scale, scale, col)
    return width * scale


def text_width(text, scale=1):
    w = 0
    for ch in text:
        if ch == ' ':
            w += 3 * scale
            continue
        rows = glyph_rows(ch)
        if rows is None:
            w += 4 * scale + scale
            continue
        cols = [c for c in range(5) if any(r[c] == '#' for r in rows)]
        w += ((cols[-1] - cols[0] + 1) if cols else 3) * scale + scale
    return max(0, w - scale)


def draw_text(canvas, text, cx, cy, color, scale=1, shadow=None):
    """Draws one line of text centred on (cx, cy)."""
    x = cx - text_width(text, scale) // 2
    y = cy - (7 * scale) // 2
    for ch in text:
        if ch == ' ':
            x += 3 * scale
            continue
        x += draw_glyph(canvas, ch, x, y, color, scale, shadow) + scale


# ------------------------------------------------------------------------------------------------ drawing
class Canvas:
    def __init__(self, w, h):
        self.w, self.h = w, h
        self.px = [0] * (w * h)

    def set(self, x, y, c):
        if 0 <= x < self.w and 0 <= y < self.h:
            self.px[y * self.w + x] = c

    def rect(self, x, y, w, h, c):
        for yy in range(max(0, y), min(self.h, y + h)):
            row = yy * self.w
            for xx in range(max(0, x), min(self.w, x + w)):
                self.px[row + xx] = c

    def inside(self, shape, x, y, w, h, px, py):
        """Whether pixel (px, py) lies in a shape filling the box x, y, w, h."""
        if shape == 'disc':
            rx, ry = w / 2.0, h / 2.0
            dx, dy = (px + 0.5 - x - rx) / rx, (py + 0.5 - y - ry) / ry
            return dx * dx + dy * dy <= 1.0
        if shape == 'round':
            r = max(2, min(w, h) // 4)
            cx = min(max(px, x + r), x + w - 1 - r)
            cy = min(max(py, y + r), y + h - 1 - r)
            return (px - cx) ** 2 + (py - cy) ** 2 <= r * r
        if shape in ('left', 'right', 'up', 'down'):
            fx, fy = (px + 0.5 - x) / w, (py + 0.5 - y) / h
            if shape == 'right':                       # points right: the tip at the right edge
                return abs(fy - 0.5) <= (1 - fx) / 2
            if shape == 'left':
                return abs(fy - 0.5) <= fx / 2
            if shape == 'down':
                return abs(fx - 0.5) <= (1 - fy) / 2
            return abs(fx - 0.5) <= fy / 2
        return x <= px < x + w and y <= py < y + h

    def shape(self, shape, x, y, w, h, fill, border=None):
        for py in range(max(0, y), min(self.h, y + h)):
            for px in range(max(0, x), min(self.w, x + w)):
                if self.inside(shape, x, y, w, h, px, py):
                    edge = border is not None and not all(
                        self.inside(shape, x, y, w, h, px + ex, py + ey)
                        for ex, ey in ((1, 0), (-1, 0), (0, 1), (0, -1)))
                    self.px[py * self.w + px] = border if edge else fill


SUITS = {   # 7x7 suit marks: spades, hearts, diamonds, clubs (Card.SUIT_NAMES order s, h, d, c)
    0: ['...#...', '..###..', '.#####.', '#######', '#######', '..#.#..', '.#####.'],
    1: ['.##.##.', '#######', '#######', '#######', '.#####.', '..###..', '...#...'],
    2: ['...#...', '..###..', '.#####.', '#######', '.#####.', '..###..', '...#...'],
    3: ['..###..', '..###..', '##.#.##', '#######', '##.#.##', '...#...', '.#####.'],
}
RANKS = ['2', '3', '4', '5', '6', '7', '8', '9', '10', 'J', 'Q', 'K', 'A']
BLACK, WHITE = 0xFF000000, 0xFFFFFFFF
SUIT_COLORS = [0xFF101010, 0xFFD01818, 0xFFD01818, 0xFF101010]


def draw_suit(canvas, suit, cx, cy, color, scale=1):
    rows = SUITS[suit]
    x0, y0 = cx - (7 * scale) // 2, cy - (7 * scale) // 2
    for r, row in enumerate(rows):
        for c, ch in enumerate(row):
            if ch == '#':
                canvas.rect(x0 + c * scale, y0 + r * scale, scale, scale, color)


def luminance(c):
    return 0.3 * ((c >> 16) & 255) + 0.59 * ((c >> 8) & 255) + 0.11 * (c & 255)


# ------------------------------------------------------------------------------------------------ modules
class Module:
    """One rectangle of a sprite image and how to draw it."""

    def __init__(self, w, h, draw):
        self.w, self.h, self.draw = max(1, w), max(1, h), draw


def box(w, h, fill, shape='round', border=None, label=None, scale=1, label_color=None):
    """A plain shape, with a word centred on it when label is given."""
    def draw(cv, x, y):
        cv.shape(shape, x, y, w, h, fill, border)
        if label:
            col = label_color if label_color is not None else (BLACK if luminance(fill) > 140 else WHITE)
            s = scale
            while s > 1 and text_width(label, s) > w - 2:
                s -= 1
            draw_text(cv, label, x + w // 2, y + h // 2, col, s)
    return Module(w, h, draw)


CARD_FACE = 0xFFF8F8F0


def card_face(w, h, rank, suit, fill=CARD_FACE, border=0xFF404040):
    """A card: white rounded box, rank at the top left, suit mark in the middle."""
    def draw(cv, x, y):
        cv.shape('round', x, y, w, h, fill, border)
        col = SUIT_COLORS[suit]
        scale = 2 if h >= 44 else 1
        draw_text(cv, RANKS[rank], x + 3 + text_width(RANKS[rank]) // 2 + (1 if rank == 8 else 0), y + 6, col, 1)
        draw_suit(cv, suit, x + w // 2, y + h // 2 + (3 if h >= 30 else 2), col, scale)
        if h >= 44:
            draw_text(cv, RANKS[rank], x + w // 2, y + h // 2 - 14 + 1, col, 1)
    return Module(w, h, draw)


# A hole card in the panel shows its suit through the palette: every pixel of the suit marks' spot gets a colour
# whose low 4 bits say which suits' marks cover it (bit s = suit s); spades' pixels are dark, the others the
# face's. The rank's ink is RANK_INK. Palette s shows suit s's mark and the rank in the suit's colour.
RANK_INK = 0xFF101020


def peek_card(w, h, rank):
    def draw(cv, x, y):
        cv.shape('round', x, y, w, h, CARD_FACE, 0xFF404040)
        draw_text(cv, RANKS[rank], x + 3 + text_width(RANKS[rank]) // 2 + (1 if rank == 8 else 0), y + 6, RANK_INK, 1)
        cx, cy = x + w // 2 - 3, y + h // 2 + 3 - 3
        for r in range(7):
            for c in range(7):
                m = sum(1 << s for s in range(4) if SUITS[s][r][c] == '#')
                if m:
                    cv.rect(cx + c, cy + r, 1, 1, (0xFF101000 if m & 1 else 0xFFF8F8E0) | m)
    return Module(w, h, draw)


def suit_palette(suit):
    def fn(c):
        if suit == 0:                    # spades: the colours as drawn, which the other palettes swap from
            return c
        if c == RANK_INK:
            return SUIT_COLORS[suit]
        if c & 0xFFFFFFF0 in (0xFF101000, 0xFFF8F8E0) and c & 0xF:
            return SUIT_COLORS[suit] if c >> suit & 1 else CARD_FACE
        return c
    return fn


def card_back(w, h, fill=0xFF902030, border=0xFFF0F0F0):
    def draw(cv, x, y):
        cv.shape('round', x, y, w, h, fill, border)
        cv.shape('rect', x + 3, y + 3, w - 6, h - 6, 0xFF701020, 0xFFC04050)
    return Module(w, h, draw)


def glyph_module(text, color, scale=1, pad=1):
    """A rank or word alone (no box): ink only."""
    w = text_width(text, scale) + 2 * pad
    h = 7 * scale + 2 * pad

    def draw(cv, x, y):
        draw_text(cv, text, x + w // 2, y + h // 2, color, scale)
    return Module(w, h, draw)


def suit_module(suit, scale=1):
    def draw(cv, x, y):
        draw_suit(cv, suit, x + (7 * scale) // 2, y + (7 * scale) // 2, SUIT_COLORS[suit], scale)
    return Module(7 * scale, 7 * scale, draw)


def empty(w=1, h=1):
    return Module(w, h, lambda cv, x, y: None)


# ------------------------------------------------------------------------------------------------ sprites
def shade(c, f):
    """c lightened (f > 0) or darkened (f < 0) by |f| of the way to white / black."""
    a = c & 0xFF000000
    out = 0
    for sh in (16, 8, 0):
        v = (c >> sh) & 255
        v = v + (255 - v) * f if f > 0 else v * (1 + f)
        out |= int(max(0, min(255, round(v)))) << sh
    return a | out


def tint(c, rgb, amount=0.6):
    a = c & 0xFF000000
    out = 0
    for sh in (16, 8, 0):
        v = (c >> sh) & 255
        t = (rgb >> sh) & 255
        out |= int(round(v * (1 - amount) + t * amount)) << sh
    return a | out


def gray(c):
    v = int(luminance(c))
    return (c & 0xFF000000) | v << 16 | v << 8 | v


# Palette variants of ordinary sprites: 0 as drawn, 1 selected / pressed (gold), 2 disabled (grey),
# 3 alternative (red), 4 blue, 5 green, 6 light, 7 dark. Black and white (text) keep their colour.
VARIANTS = [
    lambda c: c,
    lambda c: tint(c, 0xFFFFC020, 0.65),
    lambda c: gray(shade(c, 0.1)),
    lambda c: tint(c, 0xFFD02020, 0.55),
    lambda c: tint(c, 0xFF2050E0, 0.55),
    lambda c: tint(c, 0xFF20B040, 0.55),
    lambda c: shade(c, 0.45),
    lambda c: shade(c, -0.45),
]


class Sprite:
    def __init__(self, palettes=4, mappings=0):
        self.modules = []
        self.frames = []
        self.anims = []
        self.palette_count = palettes
        self.palette_fn = None           # palette k -> colour map function, default VARIANTS[k]
        self.keep = {BLACK, WHITE}
        self.mappings = mappings
        self.font = None                 # (fontHeight, lineSpacing, charSpacing, spaceWidth)
        self.charmap = []

    def module(self, m):
        self.modules.append(m)
        return len(self.modules) - 1

    def frame(self, items, index=None):
        """items: [(module, dx, dy)] or [(module, dx, dy, flags)]."""
        items = [tuple(it) + (0,) * (4 - len(it)) for it in items]
        if index is None:
            self.frames.append(items)
            return len(self.frames) - 1
        while len(self.frames) <= index:
            self.frames.append(None)
        self.frames[index] = items
        return index

    def add(self, m, anchor='center', index=None, dx=0, dy=0):
        """A frame of one new module, placed centred ('center') or with its top left at the origin ('topleft')."""
        if index is not None and index > len(self.frames):
            self.pad(frames=index)      # keeps module i = frame i while frames are added in order
        k = self.module(m)
        if anchor == 'center':
            ox, oy = -(m.w // 2), -(m.h // 2)
        elif anchor == 'bottomleft':
            ox, oy = 0, -m.h
        elif anchor == 'leftmid':
            ox, oy = 0, -(m.h // 2)
        else:
            ox, oy = 0, 0
        return self.frame([(k, ox + dx, oy + dy)], index)

    def anim(self, frames, ticks=4, index=None):
        items = [(f, ticks, 0, 0, 0) for f in frames]
        if index is None:
            self.anims.append(items)
            return len(self.anims) - 1
        while len(self.anims) <= index:
            self.anims.append(None)
        self.anims[index] = items
        return index

    def pad(self, frames=0, anims=0, filler=None):
        """Fills unset frames/anims: frame i -> a small grey box, anim a -> its frame (a mod frames), twice."""
        while len(self.frames) < frames:
            self.frames.append(None)
        for i, f in enumerate(self.frames):
            if f is None:
                m = filler(i) if filler else box(10, 10, 0xFF808890, 'round', 0xFF303038)
                k = self.module(m)
                self.frames[i] = [(k, -(m.w // 2), -(m.h // 2), 0)]
        while len(self.anims) < anims:
            self.anims.append(None)
        for a, an in enumerate(self.anims):
            if an is None:
                f = a % len(self.frames)
                self.anims[a] = [(f, 4, 0, 0, 0), (f, 4, 0, 0, 0)]
        return self

    def build(self):
        if not self.frames:
            self.pad(frames=1)
        if not self.anims:
            self.pad(anims=1)
        # pack the modules in rows of an image at most 512 wide
        width = max(64, min(512, max(m.w for m in self.modules)))
        x = y = row_h = 0
        places = []
        for m in self.modules:
            if x + m.w > width and x > 0:
                x, y, row_h = 0, y + row_h + 1, 0
            places.append((x, y))
            x += m.w + 1
            row_h = max(row_h, m.h)
        height = y + row_h
        cv = Canvas(width, max(1, height))
        for m, (mx, my) in zip(self.modules, places):
            m.draw(cv, mx, my)
        colors = sorted({c for c in cv.px if (c >> 24) & 255})
        if not colors:
            colors = [WHITE]
        palettes = []
        for k in range(self.palette_count):
            fn = self.palette_fn(k) if self.palette_fn else VARIANTS[k % len(VARIANTS)]
            palettes.append([c if (c in self.keep and not self.palette_fn) else fn(c) for c in colors])
        self.colors = colors
        out = bytearray()
        out += u16(len(self.modules))
        for m, (mx, my) in zip(self.modules, places):
            out += u16(mx) + u16(my) + u16(m.w) + u16(m.h)
        out += u16(len(self.frames))
        for f in self.frames:
            out += u16(len(f))
            for (mod, dx, dy, fl) in f:
                out += u16(mod) + s16(dx) + s16(dy) + u8(fl)
        out += u16(len(self.anims))
        for a in self.anims:
            out += u16(len(a))
            for (fr, ticks, dx, dy, fl) in a:
                out += u16(fr) + u8(ticks) + s16(dx) + s16(dy) + u8(fl)
        out += u16(self.mappings)
        for _ in range(self.mappings):
            for i in range(len(self.modules)):
                out += u16(i)
        out += u16(len(colors)) + u16(self.palette_count if self.palette_count > 0 else 0)
        for p in palettes:
            for c in p:
                out += i32(c)
        fh, ls, cs, sw = self.font or (0, 0, 0, 0)
        out += u8(fh) + s8(ls) + s8(cs) + u8(sw)
        out += u16(len(self.charmap))
        for v in self.charmap:
            out += s16(v)
        image = png(cv.w, cv.h, cv.px)
        out += i32(len(image)) + image
        return bytes(out)

    def raw_palette(self, fn):
        """Raw palette data (colorCount x i32 in the order of palette 0) for setPaletteData; call after build."""
        return b''.join(i32(c if c in self.keep else fn(c)) for c in self.colors)


# ------------------------------------------------------------------------------------------------ fonts
FONT_COLORS = [0xFFFFFFFF, 0xFFFFF080, 0xFFFFB020, 0xFFA0E8FF, 0xFF90FF90, 0xFFFFC080, 0xFFFF9090, 0xFFC8C8C8]
FONT_SHADOW = 0xFF000000


def font_chars(texts):
    chars = [chr(c) for c in range(32, 127)]
    extra = sorted({ch for t in texts for ch in t if ord(ch) > 126 and ch not in '\n\u200b'})
    return chars + extra


def make_font(chars, scale, line_spacing, char_spacing, space, bold=0):
    """A bitmap font: one frame per character (glyph + shadow), all frames fontHeight tall, origin top left.
    bold = 1 draws each glyph twice, one pixel apart (one pixel wider)."""
    sp = Sprite(palettes=len(FONT_COLORS))
    sp.palette_fn = lambda k: (lambda c: FONT_COLORS[k] if c == FONT_COLORS[0] else c)
    height = 9 * scale + 1
    for ch in chars:
        rows = glyph_rows(ch)
        if ch == ' ':
            w = 3 * scale
        elif rows is None:
            w = 4 * scale + 1
        else:
            cols = [c for c in range(5) if any(r[c] == '#' for r in rows)]
            w = ((cols[-1] - cols[0] + 1) if cols else 3) * scale + 1 + bold

        def draw(cv, x, y, ch=ch):
            if ch != ' ':
                for b in range(bold, -1, -1):
                    draw_glyph(cv, ch, x + b, y, FONT_COLORS[0], scale, FONT_SHADOW if b == bold else None)
        sp.add(Module(w, height, draw), 'topleft')
    sp.anim([0])
    sp.font = (height, line_spacing, char_spacing, space)
    return sp


def char_map(chars):
    """Typed short[] char map: map[c] = frame of character c, -1 for none."""
    size = max(ord(c) for c in chars) + 1
    m = [-1] * size
    for i, c in enumerate(chars):
        m[ord(c)] = i
    return m


# ------------------------------------------------------------------------------------------------ typed entries
def typed(kind, value):
    if kind == 'raw':
        return bytes(v & 0xFF for v in value)
    if kind == 'byte[]':
        return u8(1) + i32(len(value)) + bytes(v & 0xFF for v in value)
    if kind == 'short[]':
        return u8(2) + i32(len(value)) + b''.join(s16(v) for v in value)
    if kind == 'int[]':
        return u8(3) + i32(len(value)) + b''.join(i32(v) for v in value)
    rows = {'byte[][]': (4, lambda r: i32(len(r)) + bytes(v & 0xFF for v in r)),
            'short[][]': (5, lambda r: i32(len(r)) + b''.join(s16(v) for v in r)),
            'int[][]': (6, lambda r: i32(len(r)) + b''.join(i32(v) for v in r))}
    tag, row = rows[kind]
    return u8(tag) + i32(len(value)) + b''.join(row(r) for r in value)


# ------------------------------------------------------------------------------------------------ sounds
def tone(freq, ms, second=None):
    """8 kHz mono 8-bit WAV: a sine (a second pitch in the second half when given), faded in and out."""
    import io
    rate = 8000
    n = rate * ms // 1000
    data = bytearray()
    for i in range(n):
        f = second if (second and i > n // 2) else freq
        env = min(1.0, i / 80.0, (n - i) / 400.0)
        data.append(int(128 + 90 * env * math.sin(2 * math.pi * f * i / rate)))
    buf = io.BytesIO()
    w = wave.open(buf, 'wb')
    w.setnchannels(1)
    w.setsampwidth(1)
    w.setframerate(rate)
    w.writeframes(bytes(data))
    w.close()
    return buf.getvalue()


# ------------------------------------------------------------------------------------------------ colours
NAVY, NAVY_LIGHT = 0xFF142850, 0xFF5070B0
FELT, FELT_EDGE = 0xFF1E7A3C, 0xFF6B3A1E
BUTTON, BUTTON_EDGE = 0xFF2E5C9A, 0xFFC8D8F0          # a control in its normal state
PRESSED, PRESSED_EDGE = 0xFFE0A020, 0xFFFFF0C0        # the same control pressed / selected
LOCKED = 0xFF606870
PANEL, PANEL_EDGE = 0xFF303848, 0xFFB0B8C8
GOLD = 0xFFFFD040
# createSprite (GameState) builds the cache of modules 14 and 15 of every sprite it loads from an entry 5
ENTRY5_MODULES = 16


def words(w, h, lines, fill, border, scales, shape='round'):
    """A box with several centred lines of text (lines and scales are lists)."""
    def draw(cv, x, y):
        cv.shape(shape, x, y, w, h, fill, border)
        total = sum(7 * s + 4 for s in scales) - 4
        ty = y + (h - total) // 2
        for text, s in zip(lines, scales):
            draw_text(cv, text, x + w // 2, ty + (7 * s) // 2, WHITE if luminance(fill) < 140 else BLACK, s)
            ty += 7 * s + 4
    return Module(w, h, draw)


def pair(sp, index, w, h, label, anchor='topleft', shape='round', normal=BUTTON, scale=1):
    """Frames index (normal) and index + 1 (pressed) of a button, drawn in different colours."""
    sp.add(box(w, h, normal, shape, BUTTON_EDGE, label, scale), anchor, index)
    sp.add(box(w, h, PRESSED, shape, PRESSED_EDGE, label, scale), anchor, index + 1)


# ------------------------------------------------------------------------------------------------ pack "/7"
def pack7():
    out = {}
    # 0: the splash, anim 0 drawn centred on the screen (state 0/3)
    sp = Sprite(palettes=1)
    sp.add(words(260, 130, ['POKER', "TEXAS HOLD'EM", 'placeholder art'], NAVY, NAVY_LIGHT, [4, 2, 1]))
    sp.anim([0], 1)
    out[0] = sp.pad(anims=2)

    # 1: cards of the menus and the result row: frame rank * 4 + suit (Card ranks 0-12 = 2..A, suits s h d c),
    #    centred; frame 52 is the back; anim 0 = the back (drawPlayerCards draws anim 0 frame 1 for a hidden card).
    #    20 wide: a lesson's shared cards stand 22 apart (drawUnitRow). 33 high: the hand rankings' names (4 lines
    #    of the small font, 52) stand between rows 56 apart, and the statistics page's three rows and labels fit
    #    on the screen around the page's title (y 84)
    w, h = 20, 33
    sp = Sprite(palettes=2)
    for r in range(13):
        for s in range(4):
            sp.add(card_face(w, h, r, s))
    back = sp.add(card_back(w, h))
    # anim 0's back (frame 52's module) stands 3 higher: the statistics page draws it 3 below the faces (cardY
    # against cardY - 3), and so it stays level with them and clear of the page's title
    raised = sp.frame([(back, -(w // 2), -(h // 2) - 3)])
    sp.anim([raised, raised], 4, 0)
    out[1] = sp.pad(frames=56, anims=30)

    # 2: small marks: 0 arrow in a button, 1 marker of the selected row, 2/3 left arrow (blink), 4/5 right arrow,
    #    12 the blinking cursor (top left at the position)
    sp = Sprite(palettes=4)
    sp.add(box(10, 12, WHITE, 'right', BLACK), 'center', 0)
    sp.add(box(8, 8, GOLD, 'disc', BLACK), 'topleft', 1, dx=-12, dy=1)
    sp.add(box(14, 22, GOLD, 'left', BLACK), 'center', 2)
    sp.add(box(14, 22, 0xFFFFF4C0, 'left', BLACK), 'center', 3)
    sp.add(box(14, 22, GOLD, 'right', BLACK), 'center', 4)
    sp.add(box(14, 22, 0xFFFFF4C0, 'right', BLACK), 'center', 5)
    sp.add(box(8, 12, GOLD, 'rect'), 'topleft', 12)
    out[2] = sp.pad(frames=24, anims=30)

    # 5: buttons, top left at their position (frames and modules of the same index are the same picture):
    #    0/1 a prompt's answer (drawDialog: at 123,100 and 123,145, the answer written centred at 160,119 / 160,160),
    #    4/5 raise, 6/7 amount / left soft key, 10/11 menu row (the renderer draws it 6 below the top of the row's
    #    label, 8 in menus without the extra line spacing: its top 9 above the point; 216 wide, between the arrows
    #    the menus draw at x 41 and 275), 14/15 small square button
    #    (back key at 2,2 and +/- buttons), 16/17 right soft key, 18/19 call/check (the table's touch zone 1, 50x31,
    #    beside the raise button, zone 2), 20/21 bottom-left menu key
    sp = Sprite(palettes=4)
    pair(sp, 0, 74, 34, None)
    sp.pad(frames=4)
    pair(sp, 4, 76, 34, None)
    pair(sp, 6, 60, 22, None)
    sp.pad(frames=10)
    sp.add(box(216, 16, PANEL, 'round', PANEL_EDGE), 'center', 10, dy=-1)
    sp.add(box(216, 16, 0xFF485068, 'round', GOLD), 'center', 11, dy=-1)
    sp.pad(frames=14)
    pair(sp, 14, 30, 30, None)
    pair(sp, 16, 60, 22, None)
    pair(sp, 18, 50, 31, None)
    sp.add(box(46, 26, BUTTON, 'round', BUTTON_EDGE, 'MENU'), 'topleft', 20)
    sp.add(box(46, 26, PRESSED, 'round', PRESSED_EDGE, 'MENU'), 'topleft', 21)
    out[5] = sp.pad(frames=32, anims=30)
    return out


# ------------------------------------------------------------------------------------------------ pack "/8"
MAP_SLOTS = [(-130, 40), (-95, 10), (-60, 38), (-25, 8), (10, 36), (45, 4), (80, 32), (112, 0), (138, 34)]


def pack8():
    out = {}
    # 0: main menu background, frames 0-2 drawn centred on the screen: backdrop, title plate, suit strip
    sp = Sprite(palettes=2)
    sp.add(box(320, 240, NAVY, 'rect', NAVY_LIGHT))
    # (the renderer puts the first of the three rows it shows at y 136, under its up arrow at y 108)
    sp.add(words(220, 40, ['POKER'], 0xFF7A1420, GOLD, [4]), 'center', dy=-120 + 26)

    def strip(cv, x, y):
        cv.rect(x, y, 160, 14, 0xFF0C1C3C)
        for i in range(8):
            draw_suit(cv, i % 4, x + 10 + i * 20, y + 7, [WHITE, 0xFFFF5050, 0xFFFF5050, WHITE][i % 4])
    sp.add(Module(160, 14, strip), 'center', dy=-120 + 60)
    out[0] = sp.pad(frames=4, anims=4)

    # 2: career map: frame 0 = module 0 (the map band) + one module 8 per map place (home + 8 nodes); the game
    #    draws the other modules and puts its markers on the places
    sp = Sprite(palettes=1)
    band = sp.module(box(300, 86, 0xFF24405C, 'round', NAVY_LIGHT))
    for _ in range(7):
        sp.module(empty(2, 2))

    def path(cv, x, y):
        pass
    slot = sp.module(empty(2, 2))
    assert slot == 8
    sp.frame([(band, -150, -27)] + [(slot, px - 1, py - 1) for px, py in MAP_SLOTS])
    out[2] = sp.pad(frames=2, anims=2)

    # 3: map places, centred: 0 open place, 1 the selected place (ring drawn over it), 2 locked place
    sp = Sprite(palettes=2)
    sp.add(box(16, 16, 0xFF30C050, 'disc', WHITE))
    sp.add(box(24, 24, PRESSED, 'disc', PRESSED_EDGE, 'GO'))
    sp.add(box(14, 14, LOCKED, 'disc', 0xFF303030))
    out[3] = sp.pad(frames=4, anims=4)
    # 4: the home place
    sp = Sprite(palettes=2)
    sp.add(box(18, 18, 0xFF3070E0, 'rect', WHITE, 'H'))
    out[4] = sp.pad(frames=2, anims=2)
    # 5: spare panel (createSprite builds the cache of modules 14 and 15 of every entry 5: 16 modules at least)
    sp = Sprite(palettes=2)
    sp.add(box(200, 60, PANEL, 'round', PANEL_EDGE))
    out[5] = sp.pad(frames=ENTRY5_MODULES, anims=4)
    # 6: plain screen backdrop (menus, loading, sound prompt), centred
    sp = Sprite(palettes=2)
    sp.add(box(320, 240, 0xFF1A2238, 'rect', 0xFF404C70))
    out[6] = sp.pad(frames=2, anims=2)
    # 7: header strip of the menus, centred at y 50 (18..82): the game plate over a row of suits; the game fills
    #    the screen from y 82 down, draws a line there and writes the menu's title under it (drawTitle, y 84)
    sp = Sprite(palettes=2)

    def header(cv, x, y):
        cv.rect(x, y, 320, 64, NAVY)
        cv.shape('round', x + 90, y + 4, 140, 38, 0xFF7A1420, GOLD)
        draw_text(cv, 'POKER', x + 160, y + 23, WHITE, 3)
        cv.rect(x + 80, y + 47, 160, 13, 0xFF0C1C3C)
        for i in range(8):
            draw_suit(cv, i % 4, x + 90 + i * 20, y + 53, [WHITE, 0xFFFF5050, 0xFFFF5050, WHITE][i % 4])
    sp.add(Module(320, 64, header))
    out[7] = sp.pad(frames=2, anims=2)
    return out


# ------------------------------------------------------------------------------------------------ pack "/9"
def pack9():
    out = {}
    # 0: icons, centred: 7 plus / right, 8 minus / left, 12 right soft key (bottom left at the position),
    #    24 next page, 29 menu key icon
    sp = Sprite(palettes=4)
    sp.add(box(14, 14, WHITE, 'rect', None, '+'), 'center', 7)
    sp.add(box(14, 14, WHITE, 'rect', None, '-'), 'center', 8)
    sp.add(box(56, 22, BUTTON, 'round', BUTTON_EDGE, 'BACK'), 'bottomleft', 12)
    sp.add(box(14, 16, GOLD, 'right', BLACK), 'center', 24)
    sp.add(box(22, 20, WHITE, 'rect', None, '='), 'center', 29)
    out[0] = sp.pad(frames=32, anims=8)

    # 1: card ranks (frame = rank 0-12), centred; palette 0 black, 1 red
    sp = Sprite(palettes=2)
    sp.palette_fn = lambda k: (lambda c: 0xFFD01818 if (k == 1 and c == BLACK) else c)
    for r in range(13):
        sp.add(glyph_module(RANKS[r], BLACK, 1, 0))
    out[1] = sp.pad(frames=14, anims=2)
    # 2: suit marks (frame = suit 0-3: spades, hearts, diamonds, clubs), centred
    sp = Sprite(palettes=2)
    for s in range(4):
        sp.add(suit_module(s))
    out[2] = sp.pad(frames=5, anims=2)

    # 3: the player's hole cards panel: 0/1 panel normal / pressed, 2..53 cards (2 + rank * 4 + peek stage 0-3,
    #    the card rising out of the panel as GameState.drawCoinStack's peek level climbs; the suit is the
    #    palette, 0-3 = suit), 54/55 wide panel (four cards) normal / pressed; centred across, their bottoms on
    #    the screen's bottom edge (GameState.drawCoinStack draws them at y 230). Palettes 0-2 come from raw
    #    entries 12-14.
    sp = Sprite(palettes=4)
    sp.palette_fn = suit_palette
    sp.add(box(64, 46, PANEL, 'round', PANEL_EDGE), dy=-13)
    sp.add(box(64, 46, PRESSED, 'round', PRESSED_EDGE), dy=-13)
    for r in range(13):
        m = sp.module(peek_card(24, 34, r))
        for k in range(4):
            sp.frame([(m, -12, -17 - 9 + 3 * (3 - k))])
    sp.add(box(92, 46, PANEL, 'round', PANEL_EDGE), dy=-13)
    sp.add(box(92, 46, PRESSED, 'round', PRESSED_EDGE), dy=-13)
    out[3] = sp.pad(frames=56, anims=4)

    # 4: table cards, centred: 0 face, 1 face of a winning card, 5 back (rank and suit come from 1 and 2)
    sp = Sprite(palettes=2)
    sp.add(box(22, 30, 0xFFF8F8F0, 'round', 0xFF404040))
    sp.add(box(22, 30, 0xFFFFF0A0, 'round', 0xFFE0A020))
    sp.add(card_back(22, 30), 'center', 5)
    out[4] = sp.pad(frames=8, anims=4)
    # 5: spare (16 modules at least, as every entry 5)
    sp = Sprite(palettes=2)
    out[5] = sp.pad(frames=ENTRY5_MODULES, anims=4)
    # 6: marker under the finger while dragging, centred
    sp = Sprite(palettes=2)
    sp.add(box(16, 16, PRESSED, 'disc', BLACK))
    out[6] = sp.pad(frames=2, anims=2)
    # 7: emblem
    sp = Sprite(palettes=2)
    sp.add(box(20, 20, GOLD, 'disc', BLACK, '$'))
    out[7] = sp.pad(frames=4, anims=4)
    # 8: lesson header icon, centred
    sp = Sprite(palettes=2)
    sp.add(box(40, 20, BUTTON, 'round', BUTTON_EDGE, 'TIP'))
    out[8] = sp.pad(frames=2, anims=2)
    # 9: the tutor at the bottom left: frame 0 / anim 0 (the game draws it with hy 20)
    sp = Sprite(palettes=2)
    sp.add(box(56, 60, 0xFF8050B0, 'round', WHITE, 'TUTOR'), 'topleft', dy=-40)
    sp.anim([0], 4, 0)
    out[9] = sp.pad(frames=2, anims=2)
    # 11: spare
    sp = Sprite(palettes=2)
    out[11] = sp.pad(frames=4, anims=4)
    # 10, 15-17: the full table's pieces PokerTable draws (GameState.cardSprites[5] / uiSprites[2] / cardSprites[15] /
    #    smallCardSprites[1]), loaded with the table in loadScene2 step 11.
    # 10: seats' hole cards, centred: 0 face, 1 face of a winning card, 2 back (rank and suit come from 1 and 2)
    sp = Sprite(palettes=2)
    sp.add(box(22, 30, 0xFFF8F8F0, 'round', 0xFF404040))
    sp.add(box(22, 30, 0xFFFFF0A0, 'round', 0xFFE0A020))
    sp.add(card_back(22, 30))
    out[10] = sp.pad(frames=4, anims=2)
    # 15: table marks: 12 name plate (top left at the point, which the game draws with hy 20), tall enough for
    #    the name and the chips PokerTable.drawNamePlate writes on it, narrow enough for neighbouring seats;
    #    17 dealer position marker, 18 dealer button
    sp = Sprite(palettes=2)
    sp.add(box(42, 30, PANEL, 'round', PANEL_EDGE), 'topleft', 12, dy=20)
    sp.add(box(10, 10, GOLD, 'disc', BLACK), 'center', 17)
    sp.add(box(14, 14, WHITE, 'disc', BLACK, 'D'), 'center', 18)
    out[15] = sp.pad(frames=19, anims=2)
    # 16: the pot's chip pile, centred: 1 small (up to 5 big blinds), 2 medium (up to 25), 3 large
    sp = Sprite(palettes=2)
    for n, w in ((1, 12), (2, 20), (3, 28)):
        sp.add(box(w, w // 2 + 4, 0xFFC03030, 'round', WHITE), 'center', n)
    out[16] = sp.pad(frames=4, anims=2)
    # 17: small face-up cards of the seats at showdown (frame = rank * 4 + suit), centred
    sp = Sprite(palettes=2)
    for k in range(52):
        sp.add(card_face(20, 28, k // 4, k % 4))
    out[17] = sp.pad(frames=52, anims=2)
    return out


def pack9_palettes(card_panel):
    """Raw palettes 12, 13, 14 for "/9" entry 3 (setPaletteData 0, 1, 2; the game picks one by suit): spades (the
    colours as drawn, which palette 0 must keep, as the others swap from them), hearts, diamonds; clubs is the
    sprite's own palette 3."""
    return {12: card_panel.raw_palette(suit_palette(0)), 13: card_panel.raw_palette(suit_palette(1)),
            14: card_panel.raw_palette(suit_palette(2))}


# ------------------------------------------------------------------------------------------------ pack "/10"
CHARACTER_COLORS = [0xFFC03030, 0xFF3060C0, 0xFF30A040, 0xFFC08020, 0xFF8040C0, 0xFF20A0A0, 0xFFC04090,
                    0xFF808030, 0xFF606060]
ACTION_EDGES = [WHITE, 0xFFFFE040, 0xFF40E0FF, 0xFFFF6040, 0xFF80FF80, 0xFFFF80FF, 0xFFB0B0B0, 0xFFFFA000,
                0xFF00FF80]


def pack10():
    """Seat characters 0-8 (6 palettes: the avatar menu picks palette 0-5 for kinds 5-8): frame a = pose of action a (0-8), anim n (0-80) = action n % 9 (the game takes anim
    seat-base + action, bases 0, 9, 18, 27, 36, and 36-80 elsewhere); raw palettes 9-14, 19, 20."""
    out = {}
    for e in range(9):
        sp = Sprite(palettes=6, mappings=8)
        col = CHARACTER_COLORS[e]
        for a in range(9):
            sp.add(box(30, 40, col, 'round', ACTION_EDGES[a]))
        for n in range(81):
            sp.anim([n % 9, n % 9], 4)
        out[e] = sp
    return out


def pack10_palettes(sprites):
    out = {}
    for entry, first in ((5, 9), (6, 11), (7, 13), (7, 19)):
        sp = sprites[entry]
        out[first] = sp.raw_palette(VARIANTS[0])
        out[first + 1] = sp.raw_palette(VARIANTS[6])
    return out


# ------------------------------------------------------------------------------------------------ packs "/11", "/12"
def portrait(index, color, label):
    """An opponent's picture: frames 0-3 (plain, happy, sad, thinking), left edge and vertical middle at the
    position; anims 0-19 show frame (anim mod 4)."""
    sp = Sprite(palettes=4)
    edges = [WHITE, GOLD, 0xFF909090, 0xFF40E0FF]
    for f in range(4):
        sp.add(box(40, 48, color, 'round', edges[f], label), 'leftmid')
    for a in range(20):
        sp.anim([a % 4, a % 4], 4)
    return sp


def pack11():
    return {0: portrait(0, 0xFFB06020, 'V1'), 1: portrait(1, 0xFF6020B0, 'V2')}


def pack12():
    return {i: portrait(i, CHARACTER_COLORS[i], 'A%d' % (i + 1)) for i in range(5)}


# ------------------------------------------------------------------------------------------------ pack "/13"
HU_FELT = 0xFF206031                   # the heads-up felt (a colour of its own, recoloured per palette)
ColorTablePalette = [0x206030, 0x900000, 0x187058, 0x900000, 0x805010, 0x900000, 0x900000, 0x206030]  # ColorTable.PALETTE
ROOM_COLORS = [0xFF3A2030, 0xFF203A30, 0xFF20303A, 0xFF3A3020, 0xFF302040, 0xFF403020, 0xFF203040, 0xFF402030]
FELT_COLORS = [FELT, 0xFF1E4C8A, 0xFF8A1E2C, 0xFF5A2A7A, 0xFF2A7A7A, 0xFF7A5A1E, 0xFF3A3A3A, 0xFF1E6A20]


def recolor(colors_from, colors_to):
    def fn(k):
        return lambda c: colors_to[k] if c == colors_from else c
    return fn


def pack13():
    out = {}
    # 0: the room (scene slot 0, frame 0 at 0,0; also the title banner at 0,-11); palette = location
    sp = Sprite(palettes=8)
    sp.add(box(320, 240, ROOM_COLORS[0], 'rect', 0xFF101010), 'topleft')
    sp.palette_fn = recolor(ROOM_COLORS[0], ROOM_COLORS)
    out[0] = sp.pad(frames=2, anims=2)
    # 1: spare
    out[1] = Sprite(palettes=2).pad(frames=4, anims=4)
    # 2: the table (scene slot 2, frame 0 centred at 160,120); palette = table colour
    sp = Sprite(palettes=8)

    def table(cv, x, y):
        cv.shape('disc', x, y, 272, 128, FELT_EDGE, 0xFF3A1E0E)
        cv.shape('disc', x + 10, y + 8, 252, 112, FELT, 0xFF145A2A)
    sp.add(Module(272, 128, table))

    # frame 1 / anim 0: the heads-up table (GameState.drawPanels draws anim 0 at 160, 140 - frame 0's height): its
    #    far rim and felt over y 80..140, the felt going on below in ColorTable.PALETTE[palette], which it matches
    def near(cv, x, y):
        cv.rect(x, y, 320, 6, FELT_EDGE)
        cv.rect(x, y + 6, 320, 54, HU_FELT)
    sp.frame([(sp.module(Module(320, 60, near)), -160, 68)])
    sp.anim([1], 4)
    sp.palette_fn = lambda k: (lambda c: FELT_COLORS[k] if c == FELT else
                               0xFF000000 | ColorTablePalette[k] if c == HU_FELT else c)
    out[2] = sp.pad(frames=2, anims=2)
    # 3: title word, drawn at 160,75: it stands above the plate, under the lesson's TIP button, clear of the shared
    #    cards a lesson lays over the plate's middle (drawUnitRow, y 51..83); 4: title plate, centred at 160,76
    sp = Sprite(palettes=2)
    sp.add(box(52, 11, 0xFF7A1420, 'round', GOLD, "HOLD'EM"), dy=-40)
    out[3] = sp.pad(frames=2, anims=2)
    sp = Sprite(palettes=2)
    sp.add(box(250, 64, NAVY, 'round', NAVY_LIGHT))
    out[4] = sp.pad(frames=2, anims=2)
    # 5: the avatar menu's figure panel at the bottom, centred at 160,216 (drawOverlay): 194..238, under the box of
    #    the menu's fourth row (arrows at y 175)
    sp = Sprite(palettes=2)
    sp.add(box(316, 44, PANEL, 'round', PANEL_EDGE))
    out[5] = sp.pad(frames=ENTRY5_MODULES, anims=2)
    # 6: the heads-up room behind the table (GameState.hudSprites[6], anim 0 drawn at 160,0 into the backdrop),
    #    its top centre at the point, down to the table's rim at y 80
    sp = Sprite(palettes=2)

    def room(cv, x, y):
        cv.rect(x, y, 320, 80, ROOM_COLORS[0])
        cv.rect(x, y + 72, 320, 8, 0xFF2A1620)
    sp.add(Module(320, 80, room), 'topleft', dx=-160)
    sp.anim([0], 4)
    out[6] = sp.pad(frames=2, anims=2)
    # 7: the dealer at 173,34 (GameState.sprites[8], PokerTable's deal animation GameState.progressBar): frame 0
    #    the dealer, frame 1 dealing; anims 0-8 deal a card to seat n (played once), 9 idle
    sp = Sprite(palettes=2)
    sp.add(box(30, 30, 0xFF202020, 'round', WHITE, 'D'))
    sp.add(box(30, 30, 0xFF202020, 'round', GOLD, 'D'))
    for n in range(9):
        sp.anim([1, 0], 2)
    sp.anim([0], 4)
    out[7] = sp
    # 8: message parts and the heads-up chip boxes (GameState.drawInventoryInfo): 0 your chips (right edge at the
    #    point, the amount right-aligned 4 left of it), 4 your bet (the amount's top left at the point), 8 the
    #    opponent's chips (the amount's top right 23 left of and 33 below the point), 12 the opponent's bet; 6 top edge of a band (drawn at band top + 102),
    #    7 bottom edge (drawn at band bottom + 61), 5 nothing (drawn at the screen's centre over the profile slots,
    #    drawSlotBorder(-1, 5)), 9 selection bar (centred; the menus draw it 8 below the point
    #    setSlotActive gets, which is 3 above the selected row's label: 5 below that top, the size of a row)
    sp = Sprite(palettes=4)
    sp.add(box(60, 22, PANEL, 'round', PANEL_EDGE), 'topleft', 0, dx=-60, dy=-8)
    sp.add(box(60, 14, 0xFF184828, 'round', GOLD), 'topleft', 4, dx=-3, dy=-3)
    sp.add(box(320, 4, GOLD, 'rect', 0xFF806010), 'topleft', 6, dx=-160, dy=-104)
    sp.add(box(320, 4, GOLD, 'rect', 0xFF806010), 'topleft', 7, dx=-160, dy=-63)
    sp.add(empty(), 'center', 5)
    sp.add(box(216, 16, 0xFF405890, 'round', GOLD), 'center', 9)
    sp.add(box(78, 22, PANEL, 'round', PANEL_EDGE), 'topleft', 8, dx=-78, dy=28)
    sp.add(box(60, 14, 0xFF184828, 'round', GOLD), 'topleft', 12, dx=-3, dy=-3)
    # the menus and the banners set palette 1 (gold); the chip boxes keep their colours in every palette
    boxes = {BLACK, WHITE, PANEL, PANEL_EDGE, 0xFF184828}
    sp.palette_fn = lambda k: (lambda c: c if c in boxes else VARIANTS[k % len(VARIANTS)](c))
    out[8] = sp.pad(frames=16, anims=4)
    return out


# ------------------------------------------------------------------------------------------------ pack "/17"
def pack17():
    return {i: Sprite(palettes=2).pad(frames=8, anims=4) for i in range(2)}


# ------------------------------------------------------------------------------------------------ texts
def read_texts(path):
    """tools/text-EN.tsv: set, id, text ('\\n' = line break). Returns {set name: {id: text}}."""
    sets = {}
    with open(path, encoding='utf-8') as f:
        for n, line in enumerate(f):
            line = line.rstrip('\r\n')
            if n == 0 and line.startswith('set\t'):
                continue
            if not line.strip():
                continue
            name, ident, text = line.split('\t', 2)
            text = text.replace('\\\\', '\x00').replace('\\n', '\n').replace('\\t', '\t').replace('\x00', '\\')
            sets.setdefault(name.strip(), {})[int(ident)] = text
    return sets


def text_set(strings):
    """i32 count, then per string u16 byte length + UTF-8 bytes; ids nobody asks for are empty."""
    count = max(strings) + 1 if strings else 0
    out = bytearray(i32(count))
    for i in range(count):
        b = strings.get(i, '').encode('utf-8')
        out += u16(len(b)) + b
    return bytes(out)


# ------------------------------------------------------------------------------------------------ sounds
# Pack "/6": one short tone per sound id the game loads or plays (0-4, 13-27), each pitch its own.
SOUND_IDS = list(range(0, 5)) + list(range(13, 28))


def sound(i):
    base = 330 + 40 * SOUND_IDS.index(i)
    return tone(base, 250 if i != 0 else 400, base * 5 // 4 if i in (0, 17, 18) else None)


# ------------------------------------------------------------------------------------------------ main
def write(rel, data):
    path = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    if os.path.isdir(OUT):
        shutil.rmtree(OUT)
    os.makedirs(OUT)

    # texts first: the fonts carry every character they use
    sets = read_texts(os.path.join(HERE, 'text-EN.tsv'))
    # loadText("/0") (state 3) reads scr320/0, a text set of its own that no getString reads before the next
    # load; unless the table gives it strings, it holds one placeholder
    sets.setdefault('/0', {0: '[/0:0]'})
    # loadSlot(lang, 1, part) reads the lesson texts "1_<part>" (parts from comboTable: 6 and 8 = lesson 1 and 2,
    # 10 = lesson 3, 11 = lesson 4); a page's text is string 543 + page (GameState.stageLabel, read into
    # levelName for the lesson's text panel), one placeholder per page (pages: unitTypeTable 8, tableTwo 6,
    # tableThree 7, tableFour 6) unless the table gives them
    for lesson, (part, pages) in enumerate(((6, 8), (8, 6), (10, 7), (11, 6)), 1):
        sets.setdefault('1_%d' % part, {543 + k: 'Lesson %d, page %d' % (lesson, k + 1) for k in range(pages)})
    chars = font_chars([t for s in sets.values() for t in s.values()] + list(LANG_NAMES.values()))
    for name, strings in sets.items():
        if name.startswith('/'):                         # a set outside the language folders ("/0")
            write(name.lstrip('/'), text_set(strings))
        else:
            for lang in LANGS:                           # no translation exists: every language is English
                # a lesson part is set 1 with the part's pages: the in-lesson menu (state 28) reads set 1's words
                part = {**sets['1'], **strings} if name.startswith('1_') else strings
                write('%s/%s' % (lang, name), text_set({**strings, 263: LANG_NAMES[lang]} if name == '2' else part))

    # fonts: "/2" entry 0 (small), 3 (large), typed entry 5 = their char map (short[])
    # the small font: a line pitch of 13 (10 high, line spacing 3), so that the hand rankings' names, four lines
    # apart, and the statistics page's labels clear their rows of cards
    write('2/0', make_font(chars, 1, 3, 0, 4).build())
    # the large font (menus, titles): 10 high with line spacing 3, so that a menu row (font height + 2 x line
    # spacing + 11, the renderer's step) is 27, the pitch of the quick game's arrows (GameState.render, y 104,
    # 131, 158, 185), and a title (drawTitle: at 1.5 x font height + 69) stays above the first row of a menu
    write('2/3', make_font(chars, 1, 3, 0, 5, bold=1).build())
    write('2/5', typed('short[]', char_map(chars)))

    for pack, entries in (('7', pack7()), ('8', pack8()), ('11', pack11()), ('12', pack12()),
                          ('13', pack13()), ('17', pack17())):
        for e, sp in entries.items():
            write('%s/%d' % (pack, e), sp.build())
    p9 = pack9()
    for e, sp in p9.items():
        write('9/%d' % e, sp.build())
    for e, data in pack9_palettes(p9[3]).items():
        write('9/%d' % e, data)
    p10 = pack10()
    for e, sp in p10.items():
        write('10/%d' % e, sp.build())
    for e, data in pack10_palettes(p10).items():
        write('10/%d' % e, data)

    for i in SOUND_IDS:
        write('6/%d' % i, sound(i))

    for pack, entries in packs_data.PACKS.items():
        for e, (kind, value) in enumerate(entries):
            write('%s/%d' % (pack.lstrip('/'), e), typed(kind, value))

    total = 0
    files = 0
    for d, _, names in os.walk(OUT):
        for n in names:
            total += os.path.getsize(os.path.join(d, n))
            files += 1
    print('wrote %d files, %d bytes, under %s' % (files, total, os.path.relpath(OUT, ROOT)))


if __name__ == '__main__':
    main()
