// Help settings of the GUI. PropertiesToJavaScript, run in this folder, writes csmHelpMappings.js from
// this file (each key becomes the variable HELP_<KEY>); the GUI pages load that script, and their
// openHelp opens HELP_DIR + the page a help link names (the message pages, such as
// RMMessages.html#IWNR1000I: one page per message bundle, with the message ids as anchors).
var HELP_DIR = "help/";
