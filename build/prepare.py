#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR that Maven copied to target/aars: its classes (and libs/*.jar) go into
   target/classes (target/test-classes for androidx.test), since Maven puts no AAR on a class
   path; each Kotlin module file keeps a name of its own.
2. Fills target/src with the sources that compile: src/main/java less the paths listed in
   build/excluded.txt, and the stand-ins under stubs/ (stubs/backend is a server, not app code).
3. Runs build/resources.py (resource table, R classes of the libraries, Robolectric's config).
"""
import os, shutil, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
SRC = os.path.join(TARGET, "src")


def unpack_jar(jar, dest, module_name):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir():
                continue
            if name.startswith("META-INF/") and name.endswith(".kotlin_module"):
                name = "META-INF/%s.kotlin_module" % module_name
            elif name.startswith("META-INF/") and not name.startswith("META-INF/services/"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(info) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)


def unpack_aars():
    aars = sorted(f for f in os.listdir(AARS) if f.endswith(".aar")) if os.path.isdir(AARS) else []
    stamp = os.path.join(TARGET, "aars.stamp")
    listing = "\n".join(aars)
    if os.path.exists(stamp) and open(stamp).read() == listing:
        return
    work = os.path.join(TARGET, "aar")
    shutil.rmtree(work, ignore_errors=True)
    for aar in aars:
        base = aar[:-4]
        dest = os.path.join(TARGET, "test-classes" if base.startswith("androidx.test.") else "classes")
        out = os.path.join(work, base)
        with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for i, jar in enumerate(jars):
            if os.path.exists(jar):
                unpack_jar(jar, dest, base if i == 0 else "%s-%d" % (base, i))
    open(stamp, "w").write(listing)


def excluded():
    path = os.environ.get("EXCLUDED_LIST") or os.path.join(ROOT, "build", "excluded.txt")
    items = []
    if os.path.exists(path):
        for line in open(path):
            line = line.split("#", 1)[0].strip()
            if line:
                items.append(line.rstrip("/"))
    return items


def link_tree(top, rel_base, skip):
    for dirpath, dirnames, filenames in os.walk(top):
        dirnames.sort()
        for f in sorted(filenames):
            if not f.endswith((".kt", ".java")):
                continue
            full = os.path.join(dirpath, f)
            rel = os.path.relpath(full, ROOT)
            if any(rel == s or rel.startswith(s + "/") for s in skip):
                continue
            dest = os.path.join(SRC, os.path.relpath(full, rel_base))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if os.path.lexists(dest):
                sys.exit("prepare.py: %s stands twice (src and stubs)" % rel)
            os.symlink(full, dest)


def fill_sources():
    shutil.rmtree(SRC, ignore_errors=True)
    os.makedirs(SRC)
    skip = excluded()
    main = os.path.join(ROOT, "src", "main", "java")
    link_tree(main, main, skip)
    stubs = os.path.join(ROOT, "stubs")
    if os.path.isdir(stubs):
        link_tree(stubs, stubs, skip + ["stubs/backend"])


if __name__ == "__main__":
    unpack_aars()
    fill_sources()
    sys.path.insert(0, os.path.join(ROOT, "build"))
    if os.path.exists(os.path.join(ROOT, "build", "resources.py")):
        import resources
        resources.main(ROOT, TARGET)
