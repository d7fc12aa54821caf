// English texts of the main page: the alternative texts of the console's message type images.
var STATUS_NORMAL_NUM = "normal";
var STATUS_WARNING_NUM = "warning";
var STATUS_ERROR = "error";
