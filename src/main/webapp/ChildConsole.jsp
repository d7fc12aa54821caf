<%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.storage.csm.gui.messages.MessageHandler,com.ibm.storage.csm.gui.servlet.ClientProcessor,com.ibm.storage.csm.gui.servlet.ClientRegistry" %>
<%-- The child messages of one console message: the console links here with ?parentId=<message id>. --%>
<% ClientProcessor client = ClientRegistry.getInstance().getClientProcessor((String) session.getAttribute("j_username"));
   client.setLocale(request.getLocale()); %>
<html>
<head>
<title>Console</title>
<script src="theme/js/csmHelpMappings.js"></script>
<script>function openHelp(page) { window.open(HELP_DIR + page, 'help'); }</script>
</head>
<body>
<%= MessageHandler.getInstance().getChildMessagesHTML(request.getParameter("parentId"), client) %>
</body>
</html>
