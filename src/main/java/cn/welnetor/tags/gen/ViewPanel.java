/*
 * Writes GenFileUtil.genPanel output for the file that a ViewPage tag stored in the page attribute
 * viewpagefile, then includes its body once.
 */
package cn.welnetor.tags.gen;

import cn.welnetor.jraf.ext.GenFileUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public final class  ViewPanel extends BodyTagSupport{
 
  public ViewPanel() {
    
  }

  public int doAfterBody() throws JspException {
    return(SKIP_BODY);
  }
  
  public int doEndTag() throws JspException {
    return super.doEndTag();
  }
  
      public int doStartTag() throws JspException {
        try {
          // Null when no ViewPage has run earlier in this page; errors below are printed and the
          // body is still included.
          String file = (String)pageContext.getAttribute("viewpagefile");
          
          JspWriter out = pageContext.getOut();
          out.write( GenFileUtil.genPanel(file) );      
            
        } catch (Exception ex) {
          ex.printStackTrace();
        }
       
        // 继续处理其它部分
        return(EVAL_BODY_INCLUDE);
      }
}
