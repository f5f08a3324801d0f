#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): Maven has no AAR support, so this unpacks the AARs
# that maven-dependency-plugin copied to target/aar/{main,test} (classes.jar and libs/*.jar into
# target/classes or target/test-classes), then runs Debian's aapt (v1) over the app manifest and
# every AAR's res/ for the resource apk (target/app-res.apk, read by Robolectric) and the
# libraries' R classes. The app's own R.java is committed with fixed ids, so aapt's copy is dropped.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aar/x"
mkdir -p "$T/classes" "$T/test-classes" "$X" "$T/generated-sources/r"

unpack() { # aar, class dir
  local name d; name="$(basename "$1" .aar)"; d="$X/$name"
  if [ ! -e "$d/.done-$(basename "$2")" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
    touch "$d/.done-$(basename "$2")"
  fi
}
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do
  [ -e "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

# aapt v1 rejects two things of newer AARs: android:lStar (API 31) and aapt2's <id name="x"/>.
RES=(); PKGS=()
for a in "$T"/aar/main/*.aar; do
  d="$X/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  if [ ! -e "$d/.res-fixed" ]; then
    { grep -rl 'lStar\|<id name=' "$d/res" || true; } | while read -r f; do
      sed -i -e '/android:lStar/d' -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$f"
    done
    touch "$d/.res-fixed"
  fi
  RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d "$ROOT/src/main/res" ] && RES=(-S "$ROOT/src/main/res" "${RES[@]}")

aapt package -f -m -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" --auto-add-overlay \
  --non-constant-id --extra-packages "$(IFS=:; echo "${PKGS[*]}")" "${RES[@]}" \
  -F "$T/app-res.apk" -J "$T/generated-sources/r"
rm -f "$T/generated-sources/r/com/garraren/zappgouser/R.java"
