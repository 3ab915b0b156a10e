#!/usr/bin/env bash
# Builds LormeBex and starts it (README: Start).
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
exec target/product/lormebex "$@"
