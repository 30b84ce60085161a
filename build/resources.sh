#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar into what javac and
# Robolectric read: their classes unpacked into target/classes (so that they are on the compile
# and test class paths without a dependency that must exist before the build starts), R.java for the app and each library
# (Debian's aapt v1), the resource package, and the stand-in native library "keys".
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
x="$target/aar-x"
mkdir -p "$x" "$target/generated-sources/r" "$target/native"

changed=0
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads an id declared in values only as <item type="id" .../>.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    touch "$dir"
    changed=1
  fi
done

stamp="$target/classes/.aar-classes"
if [ $changed = 1 ] || [ ! -f "$stamp" ]; then
  merged="$target/classes"
  mkdir -p "$merged"
  for dir in "$x"/*/; do
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$merged"
    if [ -d "$dir/libs" ]; then for l in "$dir"/libs/*.jar; do [ -f "$l" ] && unzip -qq -o "$l" -d "$merged"; done; fi
  done
  touch "$stamp"
fi

res_args=()
packages=()
for dir in "$x"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

# The stand-in for the native library "keys".
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
so="$target/native/libkeys.so"
if [ ! -f "$so" ] || [ "$base/stubs/keys/keys.c" -nt "$so" ]; then
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/stubs/keys/keys.c" -o "$so"
fi
