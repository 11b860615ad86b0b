#!/usr/bin/env bash
# Runs Debian's aapt v1 over the app's res with the AARs' res (unpacked by ../libs/unpack.sh):
# writes R for com.brateria.international into $1/generated-sources/r, R for each library package with only its
# own symbols (from its R.txt, values from the app's), the resource APK that Robolectric loads,
# and Robolectric's test_config.properties that names it.
# Arguments: the app's target dir, the project root, the framework-res.apk to link against.
set -euo pipefail
target=$1 root=$2 framework=$3
aars=$root/libs/target/aar-res
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/r"
args=(-S "$root/src/main/res")
for d in "$aars"/*/; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
done
if [ -d "$root/src/main/assets" ]; then args+=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" "${args[@]}" -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$target/r"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -n 1)
for pkg in $(cat "$aars"/*/package | sort -u); do
  [ "$pkg" = "$app_package" ] && continue
  files=$(grep -lx "$pkg" "$aars"/*/package | sed 's#/package$#/R.txt#' | while read -r f; do [ -f "$f" ] && echo "$f"; done || true)
  [ -n "$files" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (!(key in line) || (key in done)) next; done[key] = 1
      split(line[key], f, " "); value = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      if (f[1] == "int[]") { gsub(/[{}]/, "", value); value = "{" value "}" }
      body[$2] = body[$2] "    public static final " f[1] " " $3 " = " value ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' "$target/r/R.txt" $files > "$gen/${pkg//.//}/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
