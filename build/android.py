#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources:
1. unpack each resolved AAR (target/aar) and put its classes into target/classes
   (target/test-classes for androidx.test ones);
2. copy the sources that are in the build into target/build-src: src/main/java less
   the first-commit files that build/out-of-build.txt keeps out;
3. compile src/main/res and the AARs' resources with aapt2, link them with the assets into
   target/app.ap_ and write R for the manifest's package; every other package that the
   code or an AAR asks R of gets an R whose inner classes extend that one.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src/main/java")
BUILD_SRC = os.path.join(T, "build-src")
R_SRC = os.path.join(T, "generated-sources/r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aars():
    lib_res, lib_packages = [], set()
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar-x", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        dest = os.path.join(T, "test-classes" if name.startswith("androidx.test.") else "classes")
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if (member.endswith(".class") and not member.startswith("META-INF/")) or member.endswith(".kotlin_module"):
                            z.extract(member, dest)
        manifest = os.path.join(out, "AndroidManifest.xml")
        if os.path.isfile(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m:
                lib_packages.add(m.group(1))
        res = os.path.join(out, "res")
        if os.path.isdir(res) and any(os.scandir(res)) and not name.startswith("androidx.test."):
            lib_res.append((name, res))
    return lib_res, lib_packages


def excluded_patterns():
    patterns = []
    for line in open(os.path.join(ROOT, "build/out-of-build.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            patterns.append(line)
    return patterns


def is_out(rel, patterns):
    out = False
    for p in patterns:
        negate = p.startswith("!")
        p = p[1:] if negate else p
        if rel.startswith(p) if p.endswith("/") else fnmatch.fnmatchcase(rel, p):
            out = not negate
    return out


def first_commit_files():
    """The first commit's files under src/main/java; the list applies to them only, files written
    since are always in. Without git history the list applies to every file."""
    try:
        root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT, capture_output=True,
                              text=True, check=True).stdout.split()[-1]
        names = subprocess.run(["git", "ls-tree", "-r", "--name-only", root, "src/main/java"], cwd=ROOT,
                               capture_output=True, text=True, check=True).stdout.split("\n")
        return {n[len("src/main/java/"):] for n in names if n}
    except (subprocess.CalledProcessError, OSError, IndexError):
        return None


def copy_sources():
    patterns = excluded_patterns()
    first = first_commit_files()
    wanted = {}
    for d, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), SRC).replace(os.sep, "/")
            if (first is not None and rel not in first) or not is_out(rel, patterns):
                wanted[rel] = os.path.join(d, f)
    for d, _, files in os.walk(BUILD_SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), BUILD_SRC).replace(os.sep, "/")
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, path in wanted.items():
        dest = os.path.join(BUILD_SRC, rel)
        if not os.path.isfile(dest) or os.path.getmtime(dest) < os.path.getmtime(path):
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)
    return wanted


def r_packages(sources):
    """Packages whose R the code uses: imported ones, and a file's own package where it uses R unqualified."""
    packages = set()
    for rel, path in sources.items():
        if not rel.endswith((".java", ".kt")):
            continue
        text = open(path, encoding="utf-8", errors="replace").read()
        packages.update(re.findall(r"^import\s+([\w.]+)\.R\s*;?\s*$", text, re.M))
        packages.update(re.findall(r"\b((?:[a-z_][\w]*\.)+[a-z_]\w*)\.R\.[a-z]+\.\w+", text))
        m = re.search(r"^package\s+([\w.]+)", text, re.M)
        if m and re.search(r"(?<![\w.])R\.[a-z]+\.\w", text):
            packages.add(m.group(1))
    return packages


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(" ".join(cmd[:3]) + " ...\n" + r.stdout + r.stderr)
        sys.exit(r.returncode)


def link_resources(lib_res, packages):
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    main_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    flat = os.path.join(T, "res-flat")
    os.makedirs(flat, exist_ok=True)
    zips = []
    for name, res in lib_res:
        z = os.path.join(flat, name + ".zip")
        if not os.path.isfile(z):
            run(["aapt2", "compile", "--dir", res, "-o", z])
        zips.append(z)
    app_zip = os.path.join(flat, "app.zip")
    run(["aapt2", "compile", "--dir", os.path.join(ROOT, "src/main/res"), "-o", app_zip])
    zips.append(app_zip)
    shutil.rmtree(R_SRC, ignore_errors=True)
    os.makedirs(R_SRC)
    cmd = ["aapt2", "link", "-o", os.path.join(T, "app.ap_"), "-I", FRAMEWORK, "--manifest", manifest,
           "--auto-add-overlay", "--java", R_SRC, "--no-version-vectors"]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for z in zips:
        cmd += ["-R", z]
    run(cmd)
    main_r = os.path.join(R_SRC, *main_package.split("."), "R.java")
    text = open(main_r, encoding="utf-8").read()
    open(main_r, "w", encoding="utf-8").write(text.replace("public static final class", "public static class"))
    kinds = re.findall(r"public static final class (\w+) \{", text)
    for pkg in sorted(packages - {main_package}):
        path = os.path.join(R_SRC, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = "".join("  public static class %s extends %s.R.%s {}\n" % (k, main_package, k) for k in kinds)
        open(path, "w", encoding="utf-8").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    lib_res, lib_packages = unpack_aars()
    sources = copy_sources()
    for stub in glob.glob(os.path.join(ROOT, "stubs", "**", "*.*"), recursive=True):
        sources["stubs/" + os.path.relpath(stub, os.path.join(ROOT, "stubs"))] = stub
    link_resources(lib_res, lib_packages | r_packages(sources))


if __name__ == "__main__":
    main()
