#!/usr/bin/env bash
# Android build steps Maven has no plugin for (called by exec-maven-plugin in generate-sources):
#  1. put the classes.jar (+ libs/*.jar) of every AAR on the class path by extracting it into
#     target/classes (main AARs) or target/test-classes (AARs that only tests bring);
#  2. compile resources with Debian's aapt (v1) against framework-res.apk (API 29): app res + the
#     res of every main AAR, and generate R.java for the app package, the second app package and
#     every library package whose classes use their own R at run time;
#  3. write com/android/tools/test_config.properties so Robolectric (binary resources) loads the
#     aapt-built resource apk and the app manifest.
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build dir}
APP_PKG=com.quadetec.nscloud
EXTRA_APP_PKGS=com.quadetec.android.base
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT=aapt
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. the sources the compilers read: src/main/java less the folders named in tools/build-excludes
rm -rf "$TARGET/src-main"; mkdir -p "$TARGET/src-main"; cp -a "$BASE/src/main/java/." "$TARGET/src-main/"
grep -v '^#' "$BASE/tools/build-excludes" | while read -r d; do [ -n "$d" ] && rm -rf "${TARGET:?}/src-main/$d"; done
# the app's own native-lib for System.loadLibrary, built for this machine
mkdir -p "$TARGET/native"; gcc -shared -fPIC -o "$TARGET/native/libnative-lib.so" "$BASE/src/main/c/native-lib.c"

AAR_MAIN=$TARGET/aar/main; AAR_TEST=$TARGET/aar/test
CLASSES=$TARGET/classes; TEST_CLASSES=$TARGET/test-classes
GEN=$TARGET/generated-sources/aapt; RES_COPY=$TARGET/aar-res
mkdir -p "$CLASSES" "$TEST_CLASSES" "$GEN" "$RES_COPY"

unpack_aars() { # $1 = dir of .aar files, $2 = dir for one unpacked dir per AAR
  local f n
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    if [ ! -d "$2/$n" ] || [ "$f" -nt "$2/$n" ]; then
      rm -rf "${2:?}/$n"; mkdir -p "$2/$n"; (cd "$2/$n" && jar xf "$f")
    fi
  done
}
unpack_aars "$TARGET/aar/main-files" "$AAR_MAIN"
unpack_aars "$TARGET/aar/test-files" "$AAR_TEST"

extract() { # $1 = unpacked aar dir, $2 = destination class dir
  local j
  if [ ! -d "$1/.classes" ]; then
    mkdir -p "$1/.classes"
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$1/.classes" && jar xf "$j")
    done
    rm -f "$1/.classes/META-INF/MANIFEST.MF"
  fi
  cp -a "$1/.classes/." "$2/"
}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

lib_pkgs=(); all_pkgs=(); res_args=()
for d in "$AAR_MAIN"/*/; do
  d=${d%/}; name=$(basename "$d")
  extract "$d" "$CLASSES"
  p=$(pkg_of "$d")
  # the old support libraries (ARouter's) are here for their classes; their res clash with androidx's
  case "$p" in android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "${RES_COPY:?}/$name"; cp -r "$d/res" "$RES_COPY/$name"
    # aapt v1 does not know the <id name=".."/> shorthand that aapt2-era AARs use
    find "$RES_COPY/$name" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    res_args+=(-S "$RES_COPY/$name")
  fi
  [ -n "$p" ] && all_pkgs+=("$p")
done
# a library needs an R class of its own at run time only if some class refers to it (AAR classes.jar
# never holds R; the package is the AAR manifest's, e.g. androidx.databinding.library, not the classes')
for p in "${all_pkgs[@]}"; do
  if grep -rqaF "${p//.//}/R\$" "$AAR_MAIN"/*/.classes; then lib_pkgs+=("$p"); fi
done
if [ -d "$AAR_TEST" ]; then
  for d in "$AAR_TEST"/*/; do
    d=${d%/}; [ -d "$AAR_MAIN/$(basename "$d")" ] && continue   # already a main AAR
    extract "$d" "$TEST_CLASSES"
  done
fi

extra=$(IFS=:; echo "$EXTRA_APP_PKGS${lib_pkgs[*]:+:${lib_pkgs[*]}}")
APK=$TARGET/app-resources.ap_
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$APK" --extra-packages "$extra"
echo "aapt: R for $APP_PKG:$extra"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
