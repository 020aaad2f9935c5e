#!/bin/bash
# Run by Maven at generate-sources (see pom.xml). Puts the AAR libraries' classes on the class path,
# compiles src/main/res and the manifest with aapt into target/resources.ap_ (the file Robolectric reads),
# generates the libraries' R classes, and keeps the app's resource ids equal to the committed com/oblanor/R.java.
set -euo pipefail
FRAMEWORK=$1
T=target
R_JAVA=src/main/java/com/oblanor/R.java
mkdir -p $T/aar/x $T/classes $T/test-classes $T/aar/test-classes

# 1. AAR classes: compile-scope ones into target/classes, test-only ones into target/aar/test-classes (Surefire adds it).
res_dirs=(); packages=()
unpack() { # aar, classes dir
	local name; name=$(basename "$1" .aar); local d=$T/aar/x/$name
	if [ ! -e "$d/.done" ]; then
		rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
		for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"; done
		touch "$d/.done"
	fi
	if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
		res_dirs+=(-S "$d/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do [ -e "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/aar/test-classes; done

# 2. The app's resources, with every resource that R.java names pinned to R.java's id (public.xml).
rm -rf $T/res-app; cp -r src/main/res $T/res-app; mkdir -p $T/res-app/values
shipped=$(mktemp)
{
	cat $T/res-app/values*/*.xml 2>/dev/null | grep -oE '<(string|string-array|array|integer-array|color|dimen|style|plurals)[^>]* name="[^"]+"' \
		| sed -E 's/<(string-array|integer-array|array)/<array/; s/<([a-z]+)[^>]* name="([^"]+)"/\1 \2/; s/\./_/g' || true
	for dir in $T/res-app/*/; do
		type=$(basename "$dir"); type=${type%%-*}
		[ "$type" = values ] && continue
		for f in "$dir"*; do [ -f "$f" ] && b=$(basename "$f") && echo "$type ${b%%.*}"; done
	done
} | sort -u > "$shipped"
awk -v shipped="$shipped" '
	BEGIN { while ((getline l < shipped) > 0) have[l] = 1 }
	/public static final class/ { type = $5 }
	/public static final int/ {
		name = $5; id = $7; sub(/;/, "", id)
		if (type == "id") { ids = ids "    <item type=\"id\" name=\"" name "\"/>\n" }
		else if (!((type " " name) in have)) next
		if (type == "style") gsub(/_/, ".", name)
		pub = pub "    <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>\n"
	}
	END {
		printf "<resources>\n%s</resources>\n", ids > "'$T'/res-app/values/r_ids.xml"
		printf "<resources>\n%s</resources>\n", pub > "'$T'/res-app/values/public.xml"
	}' $R_JAVA
rm -f "$shipped"

rm -rf $T/generated-sources/r $T/r-all; mkdir -p $T/generated-sources/r $T/r-all
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
	-S $T/res-app "${res_dirs[@]}" ${extra:+--extra-packages "$extra"} -J $T/r-all -F $T/resources.ap_

# 3. The committed R.java stays the app's R class: every id aapt gave a name it holds must be the same.
drift=$(awk '
	/public static final class/ { type = $5; sub(/\{/, "", type) }
	/public static final int [A-Za-z_0-9]+ *=/ { v = $0; sub(/.*= */, "", v); sub(/;.*/, "", v); n = $0; sub(/.*int /, "", n); sub(/ *=.*/, "", n)
		if (FILENAME == ARGV[1]) want[type "." n] = v; else if ((type "." n) in want && tolower(want[type "." n]) != tolower(v)) print type "." n ": R.java " want[type "." n] ", aapt " v }
	' $R_JAVA $T/r-all/com/oblanor/R.java)
if [ -n "$drift" ]; then echo "Resource ids drift from $R_JAVA:"; echo "$drift"; exit 1; fi
(cd $T/r-all && find . -name R.java ! -path ./com/oblanor/R.java -exec cp --parents {} ../generated-sources/r/ \;)

# 4. Robolectric reads the compiled resources through this file.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.oblanor
PROPS
