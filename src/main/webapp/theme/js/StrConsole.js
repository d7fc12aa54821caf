// English texts of the console page (MessageHandler reads them by name through JSVariableReader).
var CONSOLE_TITLE = "Console";
var CONSOLE_LAST_UPDATE = "Last Update: ";
var CONSOLE_ALT_TEXT_INDENT = "Indentation Image";
var CONSOLE_NUM_CHILDREN = "{1} children messages";
var CONSOLE_USER_SYSTEM = "SYSTEM";
var CONSOLE_INTERNAL_ERROR = "Internal Error occurred";
