<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%-- The message help pages (help/RMMessages.html and the other bundles MessageProvider names): every
     message of the bundle, with its id as the anchor the GUI's help links name. --%>
<%! static final List<String> BUNDLES = Arrays.asList("RMMessages", "HWMessages", "ECMessage", "CGMessages",
        "CCWReturnCodes", "SVCReturnCodes");
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    } %>
<% String name = String.valueOf(request.getPathInfo()).replaceAll("^/|\\.html$", "");
   if (!BUNDLES.contains(name)) { response.sendError(404); return; }
   ResourceBundle bundle = ResourceBundle.getBundle(name, request.getLocale()); %>
<html>
<head><title><%= name %></title></head>
<body>
<h1><%= name %></h1>
<% for (String key : new TreeSet<String>(bundle.keySet())) { %>
<p id="<%= esc(key) %>"><%= esc(bundle.getString(key)) %></p>
<% } %>
</body>
</html>
