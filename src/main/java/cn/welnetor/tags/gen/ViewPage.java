/*
 * Starts a generated view: it publishes its file as the page attribute viewpagefile for the View
 * tags that follow, writes GenFileUtil.genPage output and opens a script element, and at its end
 * calls GenFileUtil.close and closes that element, so tags in its body write inside the script
 * element.
 */
package cn.welnetor.tags.gen;

import cn.welnetor.jraf.ext.GenFileUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public final class  ViewPage extends BodyTagSupport {
  String file = null;
  boolean script = false;
 
  public ViewPage() {
   
  }
  
  

  public String getFile() {
      return file;
  }



  public void setFile (String file) {
      this.file = file;
  }



  public int doAfterBody() throws JspException {
    return(SKIP_BODY);
  }
  
  public int doEndTag() throws JspException {
    try {
        GenFileUtil.close();
        
        JspWriter out = pageContext.getOut();
        // Closes the element only when doStartTag got as far as writing the opening tag.
        if (script) {
            out.write( "</script>" );
        }
    } catch ( Exception e ) {
        e.printStackTrace();
    }
    
    return super.doEndTag();
  }
  
  public int doStartTag() throws JspException {
    pageContext.setAttribute("viewpagefile", getFile());
    // Reset because handler instances can be reused; it turns true only after the opening tag is
    // written.
    script = false;
    
    try {
      // The ___tp and ___tabId request parameters go to genPage, as null when absent.
      String tp = pageContext.getRequest().getParameter( "___tp" );
      String tabId = pageContext.getRequest().getParameter("___tabId");
        
      JspWriter out = pageContext.getOut();
      out.write( GenFileUtil.genPage(file, tp, tabId) );
      out.write( "\r\n<script language=\"javascript\" type=\"text/javascript\">" );
      script = true;

      // The string concatenation stores whatever genJsFile returns as a string under __gjfile__.
      pageContext.getRequest().setAttribute("__gjfile__", ""+GenFileUtil.genJsFile());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
   
    // 继续处理其它部分
    return(EVAL_BODY_INCLUDE);
  }
}
