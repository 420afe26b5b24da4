#!/usr/bin/env bash
# Android resource + AAR step, run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin:copy-dependencies put the .aar files in target/aar-files/{main,test}.
#   $1 project basedir   $2 build dir (target)   $3 the -I for aapt (Debian's framework-res.apk, API 29)
# 0) jetifies the AARs named in $JETIFY (build/Jetify.java: support library -> AndroidX)
# 1) unzips each AAR to target/aar/{main,test}/<artifactId>-<version>/
# 2) puts each AAR's classes.jar + libs/*.jar into target/classes (test-scope AARs: target/test-classes)
# 3) one aapt run: target/app-res.apk (for Robolectric) + R.java for the app package
# 4) an R class for every AAR package (and com.hyphenate.easeui) whose nested classes extend the app's R classes
set -euo pipefail
base="$1"; target="$2"; include="$3"
gen="$target/generated-sources/r"; tmp="$target/r-tmp"
rm -rf "$target/aar" "$tmp"; mkdir -p "$gen" "$tmp" "$target/classes" "$target/test-classes"

for scope in main test; do
  for f in "$target/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    case " ${JETIFY:-} " in *" $(basename "$f" | sed -E 's/-[0-9][^-]*\.aar$//') "*)
      java -cp "$target/jetifier/*" "$base/build/Jetify.java" "$f" "$f.jetified" 2>/dev/null && mv "$f.jetified" "$f" ;;
    esac
    d="$target/aar/$scope/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt (v1) rejects two aapt2-isms in AAR values: <id name=".."/> and a format on android: attrs
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # ... and an @id/ that a layout names before any file declares it (material's time picker)
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      # the API-29 framework-res.apk lacks the attrs of API 30+ (android:windowSplashScreen*, lStar ...)
      find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?$' -exec rm -rf {} +
    fi
    out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # a library class that stubs/ replaces (ARouter's class scan) comes from the stand-in: not unzipped
      skip=()
      for c in $(unzip -Z1 "$j" '*.class' 2>/dev/null); do
        if [ -f "$base/stubs/${c%.class}.java" ]; then skip+=("$c"); fi
      done
      unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' "${skip[@]}" 2>/dev/null || true
    done
  done
done

manifest="$base/src/main/AndroidManifest.xml"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res"); pkgs=(com.hyphenate.easeui)
for d in "$target"/aar/main/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${assets[@]}" \
  -I "$include" -J "$tmp" -F "$target/app-res.apk"

# library code reads <lib package>.R$<type>.<name>: the JVM finds static fields in superclasses
app_r="$tmp/${app_pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$tmp/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } > "$tmp/${p//.//}/R.java"
done
# replace generated sources only where they changed, so the compiler plugin doesn't rebuild every time
(cd "$tmp" && find . -name R.java) | while read -r f; do
  cmp -s "$tmp/$f" "$gen/$f" || { mkdir -p "$(dirname "$gen/$f")"; cp "$tmp/$f" "$gen/$f"; }
done
(cd "$gen" && find . -name R.java) | while read -r f; do [ -f "$tmp/$f" ] || rm -f "$gen/$f"; done
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} other packages, -I $(basename "$include")"
