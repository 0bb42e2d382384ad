#!/bin/bash
# Builds the program, lays it out in runtime/target/run and starts it there in Equinox (Ctrl-C or kill stops it,
# through ApplicationStopper). PostgreSQL must be running: ./postgres.sh. JAVA_OPTS: more options of the JVM
set -e
cd "$(dirname "$0")"
# the Windows Script Host stand-in, run for the support log's system information
export PATH="$PWD/stubs/cscript:$PATH"
mvn -q -B install -DskipTests
cd runtime/target/run
exec java $JAVA_OPTS -Djava.util.logging.config.file=logging.properties --add-opens java.base/java.lang=ALL-UNNAMED --add-exports java.base/sun.net.util=ALL-UNNAMED -cp "lib/*" com.samsung.dpd.sirius.bootstrap.ServiceLauncher \
    -configuration "$PWD/configuration" "$@"
