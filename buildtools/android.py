#!/usr/bin/env python3
"""Android steps of the Maven build, run in generate-sources (see pom.xml).

usage: android.py <framework-res.apk>

1. Unpacks every AAR Maven copied to target/aars: classes.jar and libs/*.jar into target/classes
   (test-only AARs into target/test-classes), res/ into target/aar-res, rewritten where aapt v1 needs it.
2. Runs aapt over src/main/res and the AARs' res: R sources in target/generated-sources/r and the
   resource package target/resources.ap_.
3. Writes Robolectric's test_config.properties, which points it at the manifest and that package.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
PACKAGE = "com.belremex.pargati.paypoint"


def unpack_classes(aar, zf, dest):
    for entry in zf.namelist():
        if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
            tmp = os.path.join(TARGET, "aar-jars", os.path.basename(aar) + "-" + os.path.basename(entry))
            os.makedirs(os.path.dirname(tmp), exist_ok=True)
            with open(tmp, "wb") as f:
                f.write(zf.read(entry))
            with zipfile.ZipFile(tmp) as jar:
                for member in jar.namelist():
                    if member.endswith(".class") or not (member.startswith("META-INF/") or member.endswith("/")):
                        jar.extract(member, dest)


def rewrite_res(res_dir):
    """aapt v1 takes no <id name>, no format on android: attributes and no forward @id references."""
    ids = set()
    for path in glob.glob(os.path.join(res_dir, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', text))
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr\b[^>]*\bname="android:[^"]*"[^>]*>',
                     lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)
    return ids


def unpack_aars():
    res_dirs, packages, ids = [], [], set()
    main = sorted(glob.glob(os.path.join(TARGET, "aars/main/*.aar")))
    main_names = {os.path.basename(a) for a in main}
    test = [a for a in sorted(glob.glob(os.path.join(TARGET, "aars/test/*.aar"))) if os.path.basename(a) not in main_names]
    for aar, dest in [(a, "classes") for a in main] + [(a, "test-classes") for a in test]:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as zf:
            unpack_classes(aar, zf, os.path.join(TARGET, dest))
            # The old support library lends its classes to swipy; its res would clash with androidx core.
            if dest != "classes" or name.startswith("com.android.support.") or not any(e.startswith("res/") and not e.endswith("/") for e in zf.namelist()):
                continue
            out = os.path.join(TARGET, "aar-res", name)
            shutil.rmtree(out, ignore_errors=True)
            for entry in zf.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    zf.extract(entry, out)
            res_dirs.append(os.path.join(out, "res"))
            ids |= rewrite_res(os.path.join(out, "res"))
            r_txt = zf.read("R.txt").decode() if "R.txt" in zf.namelist() else ""
            if r_txt.strip():
                package = re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1)
                if package not in packages:
                    packages.append(package)
    return res_dirs, packages, ids


def write_ids(ids):
    """Every id the libraries name, declared ahead of the layouts that use them."""
    out = os.path.join(TARGET, "aar-res", "_ids", "res", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "ids.xml"), "w") as f:
        f.write("<resources>\n")
        for i in sorted(ids):
            f.write(f'    <item type="id" name="{i}"/>\n')
        f.write("</resources>\n")
    return os.path.dirname(out)


def aapt(framework, res_dirs, packages):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", framework, "-S", os.path.join(BASE, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-J", gen, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)
    return apk


def test_config(apk):
    out = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={PACKAGE}\n")


def main():
    framework = sys.argv[1]
    res_dirs, packages, ids = unpack_aars()
    res_dirs.append(write_ids(ids))
    test_config(aapt(framework, res_dirs, packages))


if __name__ == "__main__":
    main()
