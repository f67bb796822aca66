#!/usr/bin/env python3
"""Resource pipeline, run by build/prepare.py once <build dir>/src is filled.

1. Pins every name of the five shipped R.java files to its value (pins/values/public.xml). The
   shipped ids put attrs at type 0x04, but aapt1 wants attr to be type 0x01: attrs are pinned at
   0x01 and the type ids 01 and 04 are swapped in the finished APK and in R.txt.
2. Copies each AAR's res into lib-res/<aar>/ with the rewrites that aapt1 needs.
3. Runs Debian's aapt into resources.ap_ (and aapt/R.txt).
4. Writes the R class of every library package from its own R.txt with the final values.
5. Fails when a shipped R field differs from the table.
6. Writes Robolectric's com/android/tools/test_config.properties.
"""
import hashlib, os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.drarelia.syveria.prodtv"
SHIPPED = ["com/drarelia/syveria/prodtv", "com/syveria/android/tv", "com/syveria/android/sdk",
           "com/syveria/resources", "com/syveria/games"]
ANDROID = "http://schemas.android.com/apk/res/android"
AAPT = "http://schemas.android.com/aapt"
NAMESPACES = {"android": ANDROID, "app": "http://schemas.android.com/apk/res-auto", "aapt": AAPT,
              "tools": "http://schemas.android.com/tools",
              "xliff": "urn:oasis:names:tc:xliff:document:1.2"}
for _prefix, _uri in NAMESPACES.items():
    ET.register_namespace(_prefix, _uri)


def fail(message):
    sys.exit("resources.py: " + message)


# ---- type ids 01 <-> 04 -------------------------------------------------------------------------

def swap_id(value):
    """The id with type 01 and 04 exchanged (app package 0x7f only)."""
    if value >> 24 == 0x7F and (value >> 16) & 0xFF in (1, 4):
        return (value & 0xFF00FFFF) | ((5 - ((value >> 16) & 0xFF)) << 16)
    return value


REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference/attribute


def patch_value(buf, offset):
    """Res_value at offset: size u16, res0 u8, dataType u8, data u32."""
    if buf[offset + 3] in REFERENCE_TYPES:
        data, = struct.unpack_from("<I", buf, offset + 4)
        struct.pack_into("<I", buf, offset + 4, swap_id(data))


def patch_id(buf, offset):
    value, = struct.unpack_from("<I", buf, offset)
    struct.pack_into("<I", buf, offset, swap_id(value))


def patch_arsc(data):
    buf = bytearray(data)
    kind, header, size = struct.unpack_from("<HHI", buf, 0)
    if kind != 0x0002:
        fail("resources.arsc is not a resource table")
    offset = header
    while offset < size:
        kind, header, chunk = struct.unpack_from("<HHI", buf, offset)
        if kind == 0x0200:
            patch_package(buf, offset, header, chunk)
        offset += chunk
    return bytes(buf)


def patch_package(buf, start, header, size):
    # ResTable_package: id u32, name char16[128], typeStrings u32, lastPublicType, keyStrings...
    type_strings, = struct.unpack_from("<I", buf, start + 268)
    pool = start + type_strings
    _, pool_header, _, count = struct.unpack_from("<HHII", buf, pool)
    if count < 4:
        fail("resource table has fewer than four types")
    first, fourth = pool + pool_header, pool + pool_header + 12
    a, = struct.unpack_from("<I", buf, first)
    b, = struct.unpack_from("<I", buf, fourth)
    struct.pack_into("<I", buf, first, b)
    struct.pack_into("<I", buf, fourth, a)
    flags_at = pool + 16
    struct.pack_into("<I", buf, flags_at, struct.unpack_from("<I", buf, flags_at)[0] & ~1)  # unsorted
    done = set()
    offset = start + header
    while offset < start + size:
        kind, chunk_header, chunk = struct.unpack_from("<HHI", buf, offset)
        if kind in (0x0201, 0x0202) and buf[offset + 8] in (1, 4):
            buf[offset + 8] = 5 - buf[offset + 8]
        if kind == 0x0201:
            if buf[offset + 9] & 0x01:
                fail("sparse resource types are not handled")
            count, entries = struct.unpack_from("<II", buf, offset + 12)
            for i in range(count):
                rel, = struct.unpack_from("<I", buf, offset + chunk_header + 4 * i)
                entry = offset + entries + rel
                if rel == 0xFFFFFFFF or entry in done:
                    continue
                done.add(entry)
                entry_size, flags = struct.unpack_from("<HH", buf, entry)
                if flags & 0x0001:  # bag: parent, count, then (name, Res_value) pairs
                    patch_id(buf, entry + 8)
                    maps, = struct.unpack_from("<I", buf, entry + 12)
                    for m in range(maps):
                        item = entry + entry_size + 12 * m
                        patch_id(buf, item)
                        patch_value(buf, item + 4)
                else:
                    patch_value(buf, entry + entry_size)
        offset += chunk


def patch_xml(data):
    """A compiled XML file with the swapped ids, or None when data is no compiled XML."""
    if len(data) < 8 or struct.unpack_from("<HH", data, 0) != (0x0003, 8):
        return None
    buf = bytearray(data)
    offset = 8
    while offset < len(buf):
        kind, header, chunk = struct.unpack_from("<HHI", buf, offset)
        if kind == 0x0180:  # resource map: attr ids of the attribute names
            for at in range(offset + header, offset + chunk, 4):
                patch_id(buf, at)
        elif kind == 0x0102:  # start element
            ext = offset + header
            start, size, count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(count):
                patch_value(buf, ext + start + size * i + 12)
        elif kind == 0x0104:  # CDATA
            patch_value(buf, offset + header + 4)
        offset += chunk
    return bytes(buf)


def patch_apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(path + ".tmp", "w") as out:
        for info, data in items:
            if info.filename == "resources.arsc":
                data = patch_arsc(data)
            elif info.filename.endswith(".xml"):
                data = patch_xml(data) or data
            out.writestr(info, data)
    os.replace(path + ".tmp", path)


def patch_symbols(path):
    text = re.sub(r"0x[0-9a-fA-F]{8}", lambda m: "0x%08x" % swap_id(int(m.group(0), 16)),
                  open(path).read())
    open(path, "w").write(text)


# ---- shipped R classes --------------------------------------------------------------------------

FIELD = re.compile(r"public\s+static\s+(?:final\s+)?int\s*(\[\])?\s*(\w+)\s*"
                   r"(?:=\s*(?:new\s+int\s*\[\s*\]\s*)?(\{[^}]*\}|[^;]+))?;")


def parse_shipped(root):
    """[(file, class, field, int or list of ints)] of the five shipped R.java files."""
    fields = []
    for package in SHIPPED:
        path = os.path.join("src", "main", "java", package, "R.java")
        text = re.sub(r"/\*.*?\*/|//[^\n]*", "", open(os.path.join(root, path)).read(), flags=re.S)
        classes = [(m.end(), m.group(1)) for m in re.finditer(r"\bclass\s+(\w+)\s*\{", text)]
        for i, (begin, cls) in enumerate(classes):
            end = classes[i + 1][0] if i + 1 < len(classes) else len(text)
            for m in FIELD.finditer(text, begin, end):
                raw = (m.group(3) or "0").strip()
                if m.group(1):
                    value = [int(v, 0) for v in raw.strip("{}").replace(" ", "").split(",") if v]
                else:
                    value = int(raw, 0)
                fields.append((path, cls, m.group(2), value))
    return fields


def resource_name(cls, field):
    return field.replace("_", ".") if cls == "style" else field


def pins_of(fields):
    pins, where, owners = {}, {}, {}
    for path, cls, field, value in fields:
        if cls == "styleable":
            continue
        key = (cls, resource_name(cls, field))
        if key in pins and pins[key] != value:
            fail("%s/%s is 0x%08x in %s but 0x%08x in %s"
                 % (cls, field, value, path, pins[key], where[key]))
        if value in owners and owners[value] != key:
            fail("0x%08x is both %s/%s and %s/%s" % ((value,) + owners[value] + key))
        pins[key], where[key], owners[value] = value, path, key
    return pins


def write_public(pins, path):
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (cls, name), value in sorted(pins.items(), key=lambda kv: swap_id(kv[1])):
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, name, swap_id(value)))
    lines.append("</resources>")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")
    # aapt checks the pins before layouts give their @+id names: every pinned id is declared here.
    ids = sorted(name for cls, name in pins if cls == "id")
    open(os.path.join(os.path.dirname(path), "ids.xml"), "w").write(
        "<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in ids))


# ---- library resources --------------------------------------------------------------------------

def libraries(target):
    """[(aar dir name, package, res dir, R.txt)] of the unpacked AARs (test AARs left out)."""
    base = os.path.join(target, "aar")
    libs = []
    for name in sorted(os.listdir(base)):
        if name.startswith("androidx.test."):
            continue
        manifest = open(os.path.join(base, name, "AndroidManifest.xml")).read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((name, package, os.path.join(base, name, "res"), os.path.join(base, name, "R.txt")))
    return libs


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True)
    return set(re.findall(r" android:attr/(\w+):", dump.stdout))


def qualified(name, nsmap):
    prefix, _, local = name.rpartition(":")
    return "{%s}%s" % (nsmap[prefix], local) if prefix else local


def parse_xml(path):
    nsmap = {}
    for event, (prefix, uri) in ET.iterparse(path, events=["start-ns"]):
        nsmap.setdefault(prefix, uri)
    return ET.parse(path), nsmap


def write_xml(tree, path):
    tree.write(path, encoding="utf-8", xml_declaration=True)


def rewrite_values(tree, fw_attrs, declared_ids):
    """aapt1's forms of what newer tools accept in values; True when something changed."""
    changed = False
    root = tree.getroot()
    for element in list(root):
        if element.tag == "id":  # <id name=…/>
            element.tag = "item"
            element.attrib = {"type": "id", "name": element.get("name")}
            changed = True
        elif element.tag == "macro":  # inlined where used (collect_macros)
            root.remove(element)
            changed = True
        elif element.tag == "dimen" and (element.text or "").strip().endswith(("%", "%p")):
            element.tag = "item"
            element.attrib = {"type": "dimen", "name": element.get("name"), "format": "fraction"}
            changed = True
        elif element.tag == "declare-styleable":
            for attr in list(element):
                name = attr.get("name") or ""
                if attr.tag != "attr" or not name.startswith("android:"):
                    continue
                if name[8:] not in fw_attrs:  # newer than the framework aapt knows (android:lStar)
                    element.remove(attr)
                    changed = True
                elif "format" in attr.attrib or len(attr):  # framework attr redeclared
                    attr.attrib = {"name": name}
                    attr[:] = []
                    changed = True
        if element.tag == "item" and element.get("type") == "id":
            declared_ids.add(element.get("name"))
    return changed


def extract_inline(tree, nsmap, folder, stem, counter):
    """Moves each <aapt:attr> part to a file of its own in folder; True when any was found."""
    found = False
    for parent in list(tree.getroot().iter()):
        for child in list(parent):
            if child.tag != "{%s}attr" % AAPT:
                continue
            found = True
            part = next(c for c in child if isinstance(c.tag, str))
            name = "%s__%d" % (stem, counter[0])
            counter[0] += 1
            sub = ET.ElementTree(part)
            extract_inline(sub, nsmap, folder, stem, counter)
            write_xml(sub, os.path.join(folder, name + ".xml"))
            parent.remove(child)
            kind = os.path.basename(folder).split("-")[0]
            parent.set(qualified(child.get("name"), nsmap), "@%s/%s" % (kind, name))
    return found


def collect_macros(res):
    macros = {}
    for folder in sorted(os.listdir(res)):
        if folder.startswith("values"):
            for f in sorted(os.listdir(os.path.join(res, folder))):
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for name in macros:
        while "@macro/" in macros[name]:
            macros[name] = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], macros[name])
    return macros


def rewrite_library(res, dest, fw_attrs):
    """Copies res to dest in the forms aapt1 accepts."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    macros = collect_macros(res)
    declared_ids, used_ids = set(), set()
    for folder in sorted(os.listdir(res)):
        if api_level(folder) >= 31:  # API 31+ framework names that aapt's framework lacks
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in sorted(os.listdir(os.path.join(res, folder))):
            src, out = os.path.join(res, folder, f), os.path.join(dest, folder, f)
            if not f.endswith(".xml"):
                shutil.copyfile(src, out)
                continue
            text = open(src, encoding="utf-8").read()
            if macros and "@macro/" in text:
                text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
            used_ids.update(re.findall(r"@id/([\w.]+)", text))
            open(out, "w", encoding="utf-8").write(text)
            if folder.startswith("values"):
                tree, _ = parse_xml(out)
                if rewrite_values(tree, fw_attrs, declared_ids):
                    write_xml(tree, out)
            elif AAPT in text:
                tree, nsmap = parse_xml(out)
                if extract_inline(tree, nsmap, os.path.join(dest, folder), f[:-4], [0]):
                    write_xml(tree, out)
    forward = sorted(used_ids - declared_ids)
    if forward:  # ids that a file names before another file gives them with @+id
        os.makedirs(os.path.join(dest, "values"), exist_ok=True)
        with open(os.path.join(dest, "values", "aapt1_ids.xml"), "w") as out:
            out.write("<resources>\n%s</resources>\n"
                      % "".join('  <item type="id" name="%s"/>\n' % i for i in forward))


# ---- aapt ---------------------------------------------------------------------------------------

def run_aapt(root, target, res_dirs, pins):
    out_dir = os.path.join(target, "aapt")
    shutil.rmtree(out_dir, ignore_errors=True)
    os.makedirs(out_dir)
    public = os.path.join(target, "pins", "values", "public.xml")
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "--auto-add-overlay",
               "-I", FRAMEWORK, "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
               "-F", apk, "-J", out_dir, "--output-text-symbols", out_dir,
               "-S", os.path.join(target, "pins")]
    for res in res_dirs:
        command += ["-S", res]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    write_public(pins, public)
    result = subprocess.run(command, capture_output=True, text=True)
    undefined = re.findall(r"Public symbol (\w+)/(\S+) declared here is not defined", result.stderr)
    if undefined:
        fail("%d pinned names are not defined in src/main/res:\n  %s"
             % (len(undefined), "\n  ".join("%s/%s" % u for u in sorted(undefined))))
    if result.returncode:
        fail("aapt failed:\n" + result.stderr)
    patch_apk(apk)
    symbols = os.path.join(out_dir, "R.txt")
    patch_symbols(symbols)
    return symbols


def read_symbols(path):
    """{(type, name): int or list} of an R.txt."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        if parts[0] == "int[]":
            table[(parts[1], parts[2])] = [int(v, 0) for v in parts[3].strip("{} \n").split(",") if v.strip()]
        else:
            table[(parts[1], parts[2])] = int(parts[3], 0)
    return table


def check_pins(fields, table):
    """Messages for shipped R fields that the table contradicts."""
    wrong = []
    for path, cls, field, value in fields:
        have = table.get((cls, field))
        if have != value:
            show = lambda v: "missing" if v is None else (
                "{%s}" % ", ".join("0x%08x" % x for x in v) if isinstance(v, list) else "0x%08x" % v)
            wrong.append("%s: R.%s.%s is %s, the table has %s" % (path, cls, field, show(value), show(have)))
    return wrong


# ---- library R classes --------------------------------------------------------------------------

def library_r(package, symbols, table):
    """Java source of a library's R class: its own names with the final values."""
    own = read_symbols(symbols)  # values 0x0 in current AARs: only names and orders count
    arrays = {n: v for (t, n), v in own.items() if isinstance(v, list)}
    children, parents = {}, {}  # styleable -> {index: attr name}; index field -> styleable
    for (kind, name), value in own.items():
        if kind == "styleable" and not isinstance(value, list):
            parent = max((a for a in arrays if name.startswith(a + "_")), key=len)
            children.setdefault(parent, {})[value] = name[len(parent) + 1:]
            parents[name] = parent
    finals, moved, dropped = {}, {}, 0  # styleable -> final ids; -> {old index: new index}
    for name, value in arrays.items():
        final = []
        for i, v in enumerate(value):
            if v >> 24 == 0x01:
                final.append(v)  # framework attr (android:lStar too) keeps its id
            else:
                final.append(table.get(("attr", children.get(name, {}).get(i)), 0))
                dropped += final[-1] == 0
        # The framework reads a styleable's attrs in ascending id order, so each array is sorted
        # by its final ids (R.txt keeps the library's own order) and its index fields follow.
        order = sorted(range(len(final)), key=lambda i: final[i])
        finals[name] = [final[i] for i in order]
        moved[name] = {old: new for new, old in enumerate(order)}
    classes = {}
    for (kind, name), value in own.items():
        if isinstance(value, list):
            classes.setdefault(kind, []).append(("int[]", name, finals[name]))
        elif kind == "styleable":
            classes.setdefault(kind, []).append(("int", name, moved[parents[name]][value]))
        elif (kind, name) in table:
            classes.setdefault(kind, []).append(("int", name, table[(kind, name)]))
        else:
            dropped += 1
    lines = ["/* Generated by build/resources.py: the library's own R.txt with the app's values. */",
             "package %s;" % package, "", "public final class R {", "  private R() {}"]
    for kind in sorted(classes):
        lines += ["", "  public static final class %s {" % kind, "    private %s() {}" % kind]
        arrays, budget, method = [], 0, 0
        for java_type, name, value in classes[kind]:
            if java_type == "int":
                lines.append("    public static int %s = %s;" % (name, value if kind == "styleable" else "0x%08x" % value))
            else:
                lines.append("    public static int[] %s;" % name)
                cost = 12 + 8 * len(value)  # bytecode of the initialiser, roughly
                if not arrays or budget + cost > 40000:
                    arrays.append([])
                    budget = 0
                budget += cost
                arrays[-1].append("      %s = new int[] { %s };"
                                  % (name, ", ".join("0x%08x" % v for v in value)))
        if arrays:  # array initialisers in methods of their own: each stays under 64 KB
            lines.append("    static { %s }" % " ".join("init%d();" % i for i in range(len(arrays))))
            for i, body in enumerate(arrays):
                lines += ["    private static void init%d() {" % i] + body + ["    }"]
        lines.append("  }")
    lines.append("}")
    return "\n".join(lines) + "\n", dropped


# ---- main ---------------------------------------------------------------------------------------

def inputs_digest(root, target, libs):
    digest = hashlib.sha256(open(os.path.abspath(__file__), "rb").read())
    paths = [os.path.join(root, "src", "main", "java", p, "R.java") for p in SHIPPED]
    paths.append(os.path.join(root, "src", "main", "AndroidManifest.xml"))
    for top in (os.path.join(root, "src", "main", "res"), os.path.join(root, "src", "main", "assets")):
        for dirpath, dirnames, filenames in os.walk(top):
            dirnames.sort()
            paths += [os.path.join(dirpath, f) for f in sorted(filenames)]
    for path in paths:
        st = os.stat(path)
        digest.update(("%s %d %d\n" % (path, st.st_size, st.st_mtime_ns)).encode())
    digest.update(repr(libs).encode())
    return digest.hexdigest()


def write_test_config(root, target):
    apk = os.path.join(target, "resources.ap_")
    assets = os.path.join(root, "src", "main", "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(target, "assets")
        os.makedirs(assets, exist_ok=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                            "android_merged_assets=%s\nandroid_custom_package=%s\n"
                            % (apk, os.path.join(root, "src", "main", "AndroidManifest.xml"),
                               assets, APP_PACKAGE))


def main(root, target):
    libs = libraries(target)
    r_src = os.path.join(target, "r-src")
    stamp = os.path.join(target, "resources.stamp")
    digest = inputs_digest(root, target, libs)
    if not (os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(r_src)):
        if os.path.exists(stamp):
            os.remove(stamp)
        build(root, target, libs, r_src)
        open(stamp, "w").write(digest)
    src = os.path.join(target, "src")
    for dirpath, dirnames, filenames in os.walk(r_src):
        for f in filenames:
            out = os.path.join(src, os.path.relpath(os.path.join(dirpath, f), r_src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copyfile(os.path.join(dirpath, f), out)
    write_test_config(root, target)


def build(root, target, libs, r_src):
    fields = parse_shipped(root)
    pins = pins_of(fields)
    fw_attrs = framework_attrs()
    res_dirs = []
    app_res = os.path.join(root, "src", "main", "res")
    if os.path.isdir(app_res):
        res_dirs.append(app_res)
    for name, package, res, symbols in libs:
        if os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(target, "lib-res", name)
            rewrite_library(res, dest, fw_attrs)
            res_dirs.append(dest)
    symbols = run_aapt(root, target, res_dirs, pins)
    table = read_symbols(symbols)
    wrong = check_pins(fields, table)
    if wrong:
        fail("the resource table contradicts %d shipped R fields:\n  %s" % (len(wrong), "\n  ".join(wrong)))
    shutil.rmtree(r_src, ignore_errors=True)
    dropped = {}
    for name, package, res, symbols in libs:
        if not os.path.exists(symbols) or not os.path.getsize(symbols):
            continue
        source, dropped[name] = library_r(package, symbols, table)
        out = os.path.join(r_src, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "w").write(source)
    lost = ", ".join("%s %d" % (n, d) for n, d in sorted(dropped.items()) if d)
    if lost:
        print("resources.py: library R names absent from the table (left out): " + lost)
