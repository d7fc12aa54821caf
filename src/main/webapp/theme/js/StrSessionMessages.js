// English texts of a session's messages page.
var SESSION_MESSAGES_TITLE = "Messages";
