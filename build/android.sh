#!/usr/bin/env bash
# The Android half of the Maven build, run in generate-sources after the AARs are copied to target/aars:
# puts each AAR's classes on the class path (target/classes), compiles the resources with aapt into R and
# target/resources.ap_, gives every library package an R, and writes Robolectric's test config.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
app=browser.video.downloader.fast.safe.secure.web.mobile
framework=/usr/share/android-framework-res/framework-res.apk
work=$t/aar gen=$t/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

for aar in "$t"/aars/*.aar; do
  d=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
  done
done

# aapt (v1) reads resources up to API 29 and no aapt2-only syntax: rewrite the copies that need it.
python3 - "$work" <<'EOF'
import glob, os, re, shutil, sys
work = sys.argv[1]
for d in glob.glob(os.path.join(work, '*', 'res', '*-v3[0-9]*')):
    shutil.rmtree(d)
macros = {}
for f in glob.glob(os.path.join(work, '*', 'res', 'values*', '*.xml')):
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[name] = value
for f in glob.glob(os.path.join(work, '*', 'res', '*', '*.xml')):
    s = open(f, encoding='utf-8').read()
    o = s
    s = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', s)
    s = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"/>', r'<attr name="\1"/>', s)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
    s = s.replace('<attr name="android:lStar"/>', '')
    if '/layout' in f:
        s = s.replace('"@id/', '"@+id/')
    if s != o:
        open(f, 'w', encoding='utf-8').write(s)
EOF

res=(-S "$top/src/main/res")
for r in "$work"/*/res; do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$gen" -F "$t/resources.ap_"

# Library code reads its own package's R at run time: each gets one whose classes extend the app's.
rjava=$gen/${app//.//}/R.java
python3 - "$rjava" "$gen" "$app" "$work" <<'EOF'
import glob, os, re, sys
rjava, gen, app, work = sys.argv[1:]
s = open(rjava).read().replace('public static final class', 'public static class')
lstar = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', s).group(1)
s = s.replace('public static class styleable {',
              'public static class styleable {\n        public static final int ColorStateListItem_android_lStar = %s;' % lstar)
open(rjava, 'w').write(s)
kinds = re.findall(r'public static class (\w+) \{', s)
for manifest in glob.glob(os.path.join(work, '*', 'AndroidManifest.xml')):
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if pkg in (app, 'androidx.cardview'):
        continue
    body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, app, k) for k in kinds)
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))
EOF

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
EOF
