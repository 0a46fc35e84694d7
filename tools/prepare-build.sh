#!/usr/bin/env bash
# What Maven can't do by itself for this Android app (run by exec-maven-plugin at generate-sources):
#  1. unzip the AAR dependencies (target/aars): their classes go into target/classes, their res/ is
#     mended where Debian's aapt 1 rejects it;
#  2. compile src/main/res with aapt into the R classes (app package, the AARs' packages and the
#     project's library packages) and into the resource apk that Robolectric loads;
#  3. copy src/main/java into target/src-build without the files listed in out-of-build.txt, so that
#     kotlinc and javac both leave them out.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"

# android: attributes newer than the framework-res aapt links against
newer_attrs='lStar|windowSplashScreen[A-Za-z]*|fontProviderSystemFontFamily'

for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar/$(basename "$aar" .aar)
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && [ "$d" -nt "$0" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$t/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' 'module-info.class' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  # built against the support library and meant to be jetified (SmartRefreshLayout): AndroidX names, as the Android build gives them
  case $(basename "$d") in refresh-layout-*) unzip -Z1 "$d/classes.jar" '*.class' | sed "s#^#$t/classes/#" | xargs python3 "$root/tools/jetify.py";; esac
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e "/<attr name=\"android:($newer_attrs)\"/d" \
      -e "/<item name=\"android:($newer_attrs)\"/d"
    find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e "s#android:($newer_attrs)=\"[^\"]*\"##g"
  fi
  touch "$d"
done

# resources: the app's own first, each AAR's after it as an overlay
res_args=(-S "$root/src/main/res")
packages=(com.zenbevia.cropimage android.fast.ui.adapter com.tellario.authorization com.tellario.calendarview)
# (the support library's res/ repeats AndroidX core's attrs with other formats: only its classes are used)
for d in "$t"/aar/*/; do
  if [ -d "$d/res" ] && [[ $(basename "$d") != support-* ]]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -I "$framework" -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# android:lStar (API 31) can't be linked by aapt 1, so R.styleable lacks <X>_android_lStar, which the
# libraries read at runtime on API 31+: point it at the index of the library's own lStar attribute
find "$t/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -E \
  's/^( *public static final int )([A-Za-z0-9_]+)_lStar = ([0-9]+);/&\n\1\2_android_lStar = \3;/'

# sources: everything but what out-of-build.txt lists (and the hand-kept R classes, which aapt's R replace)
rm -rf "$t/src-build"; mkdir -p "$t/src-build"
cp -a "$root/src/main/java/." "$t/src-build/"
rm -f "$t/src-build/com/lannovo/girldiary/R.java" "$t/src-build/com/zenbevia/cropimage/R.java"
{ grep -v '^[[:space:]]*\(#\|$\)' "$root/out-of-build.txt" || true; } | sed 's#^src/main/java/##' | while read -r f; do
  rm -f "$t/src-build/$f"
done
