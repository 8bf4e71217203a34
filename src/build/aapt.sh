#!/bin/sh
# usage: aapt.sh BASEDIR BUILDDIR FRAMEWORK_RES     (AARs were copied to BUILDDIR/aar-files by Maven)
set -e
base=$1; build=$2; fw=$3; aar=$build/aar
rm -rf "$aar" "$build/generated-sources/r"; mkdir -p "$aar" "$build/generated-sources/r"
for f in "$build"/aar-files/*.aar; do          # one dir per AAR: classes.jar, AndroidManifest.xml, res/
  unzip -q -o "$f" classes.jar AndroidManifest.xml 'res/*' -d "$aar/$(basename "$f" .aar)" 2>/dev/null || true
done
# aapt v1 cannot read three newer-aapt forms: <id name=/> ; format= on android: attrs in declare-styleable ; forward "@id/
find "$aar" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
find "$aar" -path '*/res/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
# only packages whose R the library bytecode references get an R.java (javac time)
used=$(for j in "$aar"/*/classes.jar; do unzip -p "$j" '*.class' 2>/dev/null; done \
       | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' | sed 's#/R\$.*##' | tr / . | sort -u)
S=""; P=""
for d in "$aar"/*; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  echo "$used" | grep -qx "$pkg" && P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $S \
  -A "$base/src/main/assets" --extra-packages "${P#:}" -I "$fw" -J "$build/generated-sources/r" -F "$build/resources.ap_"
