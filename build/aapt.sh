#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars (classes into target/classes, resources
# into target/aar/<name>) and runs aapt once over src/main/res and every AAR's res/, which writes the
# final R classes of com.xl.forthblue, com.xl.baselib and each support library, and target/resources.ap_.
set -euo pipefail
framework="$1"
cd target
mkdir -p aar classes generated-sources/r
res_args=()
packages=(com.xl.baselib)
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  dir="aar/$name"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$f")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
    rm -rf classes/META-INF
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
main_res=()
[ -d ../src/main/res ] && main_res=(-S ../src/main/res)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${main_res[@]}" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
  -J generated-sources/r -F resources.ap_
