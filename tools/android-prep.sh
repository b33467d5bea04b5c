#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (and target/aars-test),
# explodes their classes.jar (+ libs/*.jar) into target/classes (resp. target/test-classes),
# then runs Debian's aapt once: R.java for the app and for every AAR package, and a resources
# APK, target/resources.ap_, that Robolectric loads through com/android/tools/test_config.properties.
# usage: android-prep.sh <target dir> <AndroidManifest.xml> <app res dir> <assets dir>
set -euo pipefail
T="$1"; MANIFEST="$2"; APPRES="$3"; ASSETS="$4"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-prep: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1
fi
uz() { unzip -q -o "$@" || [ $? -eq 11 ]; }   # unzip exits 11 when a name pattern matched nothing

mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    uz "$a" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && uz "$j" -x 'META-INF/*' -d "$T/classes"
    done
    touch "$d/.unpacked"
  fi
done
for a in "$T"/aars-test/*.aar; do
  [ -e "$a" ] || continue
  j="$T/aar/$(basename "$a" .aar)-classes.jar"
  unzip -q -o -p "$a" classes.jar > "$j"
  uz "$j" -x 'META-INF/*' -d "$T/test-classes"
done

res_args=(-S "$APPRES")       # the first -S wins a duplicate: app resources first
pkgs=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" -M "$MANIFEST" "${res_args[@]}" -A "$ASSETS" \
  --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/resources.ap_"
# the app commits its own Manifest.java (the merged manifest's permissions)
find "$T/generated-sources/r" -name Manifest.java -delete
echo "android-prep: R.java for the app + $(echo "$extra" | tr ':' '\n' | wc -l) packages, $T/resources.ap_"
