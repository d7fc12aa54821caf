<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Login page of the GUI; SecurityFilter sends the browser here with reason=invalid, noContact or loggedOut. --%>
<html>
<head><title>Log in</title></head>
<body>
<% String reason = request.getParameter("reason"); %>
<% if ("invalid".equals(reason)) { %><p id="reason">The user name or password is not valid.</p><% } %>
<% if ("noContact".equals(reason)) { %><p id="reason">The server can not be reached.</p><% } %>
<% if ("loggedOut".equals(reason)) { %><p id="reason">You are logged out.</p><% } %>
<form method="post" action="CSMServlet">
  <label>User name <input type="text" name="j_username"/></label>
  <label>Password <input type="password" name="j_password"/></label>
  <input type="submit" value="Log in"/>
</form>
</body>
</html>
