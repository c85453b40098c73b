<p>This is body.jsp, included by the body parameter.</p>
