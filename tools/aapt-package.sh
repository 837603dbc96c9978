#!/usr/bin/env bash
# Packages src/main/AndroidManifest.xml, res and assets into <target>/resources.ap_ with the ids
# that the hand-written R.java gives. A first aapt pass tells which resources exist; each of them
# that R.java names gets a <public> entry with its id, and each @+id gets an <item type="id"/> so
# that it may be public. aapt writes no R.java here.
set -eu
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
rjava=$base/src/main/java/com/spring/bird/game2048plus/R.java
res=$target/aapt-res

rm -rf "$res" && mkdir -p "$res" && cp -r "$base/src/main/res/." "$res/"
aapt package -f -M "$base/src/main/AndroidManifest.xml" -S "$res" -I "$framework" \
	-F "$target/pass1.ap_"

# "type name id" for every field of R.java, ids in hex
awk '/public static final class/ { type = $5 }
	/public static int/ { sub(";", "", $6); printf "%s %s 0x%08x\n", type, $4, $6 }' "$rjava" \
	> "$target/r-ids.txt"

aapt dump resources "$target/pass1.ap_" \
	| sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' \
	| awk -v rids="$target/r-ids.txt" '
		BEGIN { while ((getline line < rids) > 0) { split(line, f, " "); id[f[1] " " f[2]] = f[3] } }
		{ java = $2; gsub(/\./, "_", java)
			if ($1 == "id") ids = ids "\t<item type=\"id\" name=\"" $2 "\"/>\n"
			if (($1 " " java) in id) pub = pub "\t<public type=\"" $1 "\" name=\"" $2 "\" id=\"" id[$1 " " java] "\"/>\n" }
		END { printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s%s</resources>\n", ids, pub }' \
	> "$res/values/public.xml"

aapt package -f -M "$base/src/main/AndroidManifest.xml" -S "$res" -A "$base/src/main/assets" \
	-I "$framework" -F "$target/resources.ap_"

# Every packaged resource that R.java names must have R.java's id.
aapt dump resources "$target/resources.ap_" \
	| sed -n 's/.*spec resource \(0x[0-9a-f]*\) [^:]*:\([a-z]*\)\/\([^:]*\):.*/\2 \3 \1/p' \
	| awk -v rids="$target/r-ids.txt" '
		BEGIN { while ((getline line < rids) > 0) { split(line, f, " "); id[f[1] " " f[2]] = f[3] } }
		{ java = $2; gsub(/\./, "_", java)
			if (($1 " " java) in id && id[$1 " " java] != $3) { print "id mismatch: " $0 > "/dev/stderr"; bad = 1 } }
		END { exit bad }'
