#!/usr/bin/env bash
# Puts the classes of every AAR on the class path (target/classes) and makes R for the app and
# its libraries with aapt, plus the resource APK that Robolectric reads.
# Usage: android-res.sh <file with the ':'-separated AAR list> <framework-res.apk>
set -eu
cd "$(dirname "$0")/.."
out=target
classes=$out/classes
mkdir -p "$classes" "$out/aars" "$out/generated-sources/r"
res_args=(-S src/main/res)
packages=()
IFS=":" read -ra aars < "$1" || true
for aar in "${aars[@]}"; do
    name=$(basename "$aar" .aar)
    dir=$out/aars/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not take some aapt2-era forms: rewrite them.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's#<id name="([^"]*)"[^>]*/>#<item type="id" name="$1"/>#g;
             s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$2" "${res_args[@]}" \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
