<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder,java.util.Iterator,java.util.Map" %>
<%-- The page a login lands on (CSMServlet sends the browser to ?page=HealthOverview): it shows the
     servlet's answer for the panel named by page, with links to the other panels. A page that is not
     one of PANELS is asked for as the command of that name, with the other parameters of this page
     (PanelFactory.jsp?page=SessionDetails&session=s1). --%>
<%! static final String[][] PANELS = {
        {"HealthOverview", "getHealth", "Health overview"},
        {"DataMirroring", "getSessions", "Sessions"},
        {"ServerConnection", "SrvrCnnt", "Storage systems"},
        {"ESS_DS_Paths", "getPathOverview", "Paths"},
        {"ManagementServers", "managementServers", "Management servers"},
        {"DefinedUsers", "getDefinedUsers", "Users"},
        {"Administration", "getAdministrationInfo", "Administration"},
        {"Console", "Console", "Console"}}; %>
<% String panelName = request.getParameter("page") == null ? "HealthOverview" : request.getParameter("page");
   String command = panelName;
   for (String[] panel : PANELS) {
       if (panel[0].equals(panelName)) {
           command = panel[1];
       }
   }
   StringBuilder query = new StringBuilder("cmd=").append(URLEncoder.encode(command, "UTF-8"));
   for (Iterator it = request.getParameterMap().entrySet().iterator(); it.hasNext();) {
       Map.Entry e = (Map.Entry) it.next();
       if (!"page".equals(e.getKey())) {
           query.append('&').append(URLEncoder.encode((String) e.getKey(), "UTF-8")).append('=')
                .append(URLEncoder.encode(((String[]) e.getValue())[0], "UTF-8"));
       }
   } %>
<html>
<head>
<title>Replication manager</title>
<script src="theme/js/csmHelpMappings.js"></script>
<script>
function openHelp(page) { window.open(HELP_DIR + page, 'help'); }
function openChildPage(url) { window.open(url, 'child'); }
</script>
</head>
<body>
<p><% for (String[] panel : PANELS) { %><a href="PanelFactory.jsp?page=<%= panel[0] %>"><%= panel[2] %></a> <% } %></p>
<div id="panel"></div>
<script>
var req = new XMLHttpRequest();
req.onload = function () {
    var panel = document.getElementById('panel');
    if ((req.getResponseHeader('Content-Type') || '').indexOf('text/html') == 0) {
        panel.innerHTML = req.responseText;
    } else {
        var text = document.createElement('pre');
        text.textContent = req.responseText;
        panel.appendChild(text);
    }
};
req.open('GET', 'CSMServlet?<%= query %>');
req.send();
</script>
</body>
</html>
