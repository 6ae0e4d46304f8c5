#!/bin/sh
# Makes the stand-in servers' TLS key store and the test JVM's trust store (target/) with keytool, again when hosts is newer.
# The certificate names every host in stubs/server/hosts. Called by the pom (antrun) before the tests.
set -e
T="$1"; K="$T/stand-in-keystore.p12"; S="$T/stand-in-truststore.p12"
[ "$S" -nt stubs/server/hosts ] && exit 0
mkdir -p "$T"; rm -f "$K" "$S"
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/server/hosts)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$K" -storepass changeit -keypass changeit
keytool -exportcert -alias stand-in -keystore "$K" -storepass changeit -file "$T/stand-in.crt"
keytool -importcert -noprompt -alias stand-in -file "$T/stand-in.crt" -storetype PKCS12 -keystore "$S" -storepass changeit
