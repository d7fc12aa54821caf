// Images of the console pages: IMG_LOC is their folder, relative to the GUI's root.
var IMG_LOC = "theme/pictures/";
var IMG_CONSOLE_INDENT = "console_indent.gif";
var IMG_CONSOLE_INDENT_MID = "consoleindent_mid.gif";
