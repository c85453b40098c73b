/*
 * Writes GenFileUtil.genMain output for the page attribute viewpagefile set by a ViewPage tag,
 * together with its own name, render and viewport attributes, then includes its body once.
 */
package cn.welnetor.tags.gen;

import cn.welnetor.jraf.ext.GenFileUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public final class  ViewMain extends BodyTagSupport {
  /**
   * The three attributes go to genMain unchanged; any not set on the tag is passed as null.
   */
  String render = null;
  String name = null;
  String viewport = null;
 
  public ViewMain() {
   
  }

  public int doAfterBody() throws JspException {
    return(SKIP_BODY);
  }
  
  public int doEndTag() throws JspException {
    return super.doEndTag();
  }
  
  public int doStartTag() throws JspException {
    try {
      // Null when no ViewPage has run earlier in this page.
      String file = (String)pageContext.getAttribute("viewpagefile");
      
      JspWriter out = pageContext.getOut();
      out.write( GenFileUtil.genMain(file, name, render, viewport) );      
        
    } catch (Exception ex) {
      // Errors are printed only, and the body is still included.
      ex.printStackTrace();
    }
   
    // 继续处理其它部分
    return(EVAL_BODY_INCLUDE);
  }

  public String getRender() {
      return render;
  }

  public void setRender(String render) {
      this.render = render;
  }

  public String getName() {
      return name;
  }

  public void setName(String name) {
      this.name = name;
  }

  public String getViewport() {
      return viewport;
  }

  public void setViewport(String viewport) {
      this.viewport = viewport;
  }
}
