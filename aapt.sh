#!/bin/sh
# Called by the pom at generate-sources: aapt.sh <main AARs> -- <test AARs>.
# Unpacks each AAR into target/aar/<group>.<artifact> and its classes into target/classes (test
# AARs into target/test-classes), then builds com.valterio.manhuatwo.R, the libraries' R classes
# and target/resources.ap_ (read by Robolectric) with Debian's aapt.
exec 2>&1
set -e
out=target/classes
mkdir -p target/aar target/tmp target/classes target/test-classes target/generated-sources/r
for f in "$@"; do
    if [ "$f" = -- ]; then out=target/test-classes; continue; fi
    a=$(dirname "$(dirname "$f")")
    d=target/aar/$(basename "$(dirname "$a")").$(basename "$a")
    rm -rf "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
    done
    if [ $out = target/classes ]; then
        if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
        pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/resources.ap_
