// Run by GetLogFileController as "cscript //Nologo //E:jscript systeminfo.js": the machine's total physical memory in
// bytes (WMI Win32_ComputerSystem) on standard output for the support log's systeminfo.txt, and the error code on
// standard error: 0, or -100001 when WMI has no computer system data.
var systems = new Enumerator(GetObject("winmgmts:\\\\.\\root\\cimv2")
        .ExecQuery("select TotalPhysicalMemory from Win32_ComputerSystem"));
if (systems.atEnd()) {
    WScript.StdErr.Write(-100001);
} else {
    WScript.StdOut.Write(systems.item().TotalPhysicalMemory);
    WScript.StdErr.Write(0);
}
