#!/bin/bash
# Android resource + AAR step of the Maven build (run by exec-maven-plugin in generate-sources).
# In : target/aar-main.txt, target/aar-test.txt - ':'-separated paths of every resolved AAR,
#      transitive, in Maven pre-order (a library before its dependencies), written by
#      maven-dependency-plugin:build-classpath (compile scope / test scope).
# Out: AAR classes.jar + libs/*.jar unpacked into target/classes (test-only AARs: target/test-classes),
#      target/generated-sources/r/**/R.java (app + every library package), target/resources.ap_,
#      target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")"
B=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EX=$B/aar-exploded GEN=$B/generated-sources/r PIN=$B/res-pin/values ASSETS=$B/assets
rm -rf "$EX" "$GEN" "$PIN" "$ASSETS"
mkdir -p "$EX" "$GEN" "$PIN" "$ASSETS" "$B/classes" "$B/test-classes/com/android/tools"
[ -d src/main/assets ] && cp -r src/main/assets/. "$ASSETS/"

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }
explode() { # $1 = .aar, $2 = where its classes go; prints the exploded dir
  local d="$EX/$(basename "$1" .aar)" j
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
  echo "$d"
}

RES=(); PKGS=()
while read -r aar; do
  d=$(explode "$aar" "$B/classes")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$ASSETS/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 vs. AAPT2-era AARs: <id name=".."/> -> <item type="id" name=".."/>; drop format= on
    # re-declared framework attrs (<attr format=".." name="android:x"/>: "already defined");
    # forward references to ids declared later in the same layout: "@id/" -> "@+id/".
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
done < <(split "$B/aar-main.txt")
# test-scope-only AARs (e.g. androidx.test:monitor from Robolectric): classes only
comm -13 <(split "$B/aar-main.txt" | sort) <(split "$B/aar-test.txt" | sort) |
  while read -r aar; do explode "$aar" "$B/test-classes" >/dev/null; done

# aapt v1 aborts with "First type is not attr!" unless type id 0x01 is attr or unused. If the app's
# public.xml pins a type id (here attr -> 0x03), give every other type an explicit id too (0x02,
# 0x04, ...) so that 0x01 stays empty: one <public> per type, naming a resource from the R.txt files.
declare -A TAKEN=() TYPEID=()
while read -r t hex; do TYPEID[$t]=1; TAKEN[$((16#$hex))]=1; done < <(
  grep -ho '<public [^>]*type="[a-z]*"[^>]*id="0x7f[0-9a-fA-F][0-9a-fA-F]' src/main/res/values*/*.xml 2>/dev/null |
  sed -E 's/.*type="([a-z]*)".*id="0x7f(..)/\1 \2/')
if [ ${#TYPEID[@]} -gt 0 ]; then
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    next=2
    while read -r t name; do
      [ -n "${TYPEID[$t]:-}" ] && continue; TYPEID[$t]=1
      while [ -n "${TAKEN[$next]:-}" ]; do next=$((next+1)); done; TAKEN[$next]=1
      # ids made by "@+id/.." in layouts are not yet defined when aapt checks <public>: use our own
      [ "$t" = id ] && name=aapt_type_pin && echo '  <item type="id" name="aapt_type_pin"/>'
      printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" "$next"
    done < <(cat "$EX"/*/R.txt | awk '$1=="int" && $2!="styleable" {print $2, $3}' |
             sort -k1,1 -s | awk '{ u = index($2, "_") > 0 } # R.txt turns "." into "_": prefer plain names
               $1 != t { if (t != "") print t, best; t = $1; best = $2; plain = !u; next }
               !plain && !u { best = $2; plain = 1 } END { if (t != "") print t, best }'
             for f in src/main/res/*/*; do t=${f#src/main/res/}; t=${t%%/*}; t=${t%%-*}
               [ "$t" != values ] && n=${f##*/} && echo "$t ${n%%.*}"; done)
    echo '</resources>'
  } > "$PIN/public-types.xml"
  RES=(-S "$B/res-pin" "${RES[@]}")
fi

# app res first (base), then overlays; every library package gets its own R with the app's ids
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A "$ASSETS" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sed '/^$/d' | sort -u | paste -sd:)" \
  -F "$B/resources.ap_"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
