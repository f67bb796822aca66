"""QR codes as PNG images for the stand-in backend (the codes the app shows for the mobile app):
byte mode, error correction level L, versions 1 to 10, mask 0 (part of the stand-in for the
operator's backend, see server.py)."""
import struct, zlib

# Per version (level L): error correction codewords per block, then (blocks, data codewords) groups.
BLOCKS = {1: (7, [(1, 19)]), 2: (10, [(1, 34)]), 3: (15, [(1, 55)]), 4: (20, [(1, 80)]), 5: (26, [(1, 108)]),
          6: (18, [(2, 68)]), 7: (20, [(2, 78)]), 8: (24, [(2, 97)]), 9: (30, [(2, 116)]),
          10: (18, [(2, 68), (2, 69)])}
ALIGN = {2: [6, 18], 3: [6, 22], 4: [6, 26], 5: [6, 30], 6: [6, 34], 7: [6, 22, 38], 8: [6, 24, 42],
         9: [6, 26, 46], 10: [6, 28, 50]}
EXP, LOG = [0] * 512, [0] * 256
x = 1
for i in range(255):
    EXP[i], LOG[x] = x, i
    x = (x << 1) ^ (0x11D if x & 0x80 else 0)
for i in range(255, 512):
    EXP[i] = EXP[i - 255]


def ec_codewords(block, count):
    """Reed-Solomon remainder of the block over the generator polynomial of degree count."""
    gen = [1]
    for i in range(count):
        gen = [a ^ (EXP[LOG[b] + i] if b else 0) for a, b in zip(gen + [0], [0] + gen)]
    rest = list(block) + [0] * count
    for i in range(len(block)):
        factor = rest[i]
        if factor:
            for j, g in enumerate(gen):
                if g:
                    rest[i + j] ^= EXP[LOG[g] + LOG[factor]]
    return rest[len(block):]


def codewords(data):
    for version in range(1, 11):
        ec, groups = BLOCKS[version]
        capacity = sum(n * size for n, size in groups)
        bits = 4 + (8 if version < 10 else 16) + 8 * len(data)
        if bits <= capacity * 8:
            break
    else:
        raise ValueError("too long for a version 10 code")
    stream = "0100" + format(len(data), "08b" if version < 10 else "016b") + "".join(format(b, "08b") for b in data)
    stream += "0" * min(4, capacity * 8 - len(stream))
    stream += "0" * (-len(stream) % 8)
    body = [int(stream[i:i + 8], 2) for i in range(0, len(stream), 8)]
    body += [(0xEC, 0x11)[i % 2] for i in range(capacity - len(body))]
    blocks, at = [], 0
    for n, size in groups:
        for _ in range(n):
            blocks.append(body[at:at + size])
            at += size
    eccs = [ec_codewords(b, ec) for b in blocks]
    out = [b[i] for i in range(max(map(len, blocks))) for b in blocks if i < len(b)]
    return version, out + [e[i] for i in range(ec) for e in eccs]


def bch(value, poly, bits):
    rest = value << bits
    while rest.bit_length() > bits:
        rest ^= poly << (rest.bit_length() - poly.bit_length())
    return (value << bits) | rest


def matrix(text):
    version, words = codewords(text.encode("utf-8"))
    n = 17 + 4 * version
    grid = [[None] * n for _ in range(n)]

    def square(r, c, size, dark=True):
        for i in range(size):
            for j in range(size):
                if 0 <= r + i < n and 0 <= c + j < n:
                    grid[r + i][c + j] = dark

    for r, c in ((0, 0), (0, n - 7), (n - 7, 0)):
        square(r - 1, c - 1, 9, False)
        square(r, c, 7)
        square(r + 1, c + 1, 5, False)
        square(r + 2, c + 2, 3)
    for i in range(8, n - 8):
        grid[6][i] = grid[i][6] = i % 2 == 0
    centres = ALIGN.get(version, [])
    for r in centres:
        for c in centres:
            if not (r < 9 and (c < 9 or c > n - 10) or r > n - 10 and c < 9):  # clear of the finders
                square(r - 2, c - 2, 5)
                square(r - 1, c - 1, 3, False)
                grid[r][c] = True
    fmt = bch(0b01000, 0x537, 10) ^ 0x5412  # level L, mask 0
    spots_a = [(8, i) for i in (0, 1, 2, 3, 4, 5, 7, 8)] + [(i, 8) for i in (7, 5, 4, 3, 2, 1, 0)]
    spots_b = [(n - 1 - i, 8) for i in range(7)] + [(8, n - 8 + i) for i in range(8)]
    for i in range(15):
        bit = (fmt >> (14 - i)) & 1 == 1
        (r1, c1), (r2, c2) = spots_a[i], spots_b[i]
        grid[r1][c1] = grid[r2][c2] = bit
    grid[n - 8][8] = True
    if version >= 7:
        info = bch(version, 0x1F25, 12)
        for i in range(18):
            grid[i // 3][n - 11 + i % 3] = grid[n - 11 + i % 3][i // 3] = (info >> i) & 1 == 1
    bits = "".join(format(w, "08b") for w in words)
    at, col, upward = 0, n - 1, True
    while col > 0:
        if col == 6:
            col -= 1
        for step in range(n):
            r = n - 1 - step if upward else step
            for c in (col, col - 1):
                if grid[r][c] is None:
                    dark = at < len(bits) and bits[at] == "1"
                    grid[r][c] = dark != ((r + c) % 2 == 0)
                    at += 1
        col, upward = col - 2, not upward
    return grid


def png(text, scale=8, border=4):
    grid = matrix(text)
    size = (len(grid) + 2 * border) * scale
    rows = []
    for r in range(-border, len(grid) + border):
        line = bytes(0 if 0 <= r < len(grid) and 0 <= c < len(grid) and grid[r][c] else 255
                     for c in range(-border, len(grid) + border) for _ in range(scale))
        rows += [b"\0" + line] * scale

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))
