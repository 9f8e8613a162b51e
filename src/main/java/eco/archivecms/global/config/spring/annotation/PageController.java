/*
 * Composed stereotype annotation. A class marked with it becomes a Spring MVC controller whose
 * type-level request mapping comes from value, so its handler paths sit under /page unless another
 * path is given.
 */
package eco.archivecms.global.config.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 페이지 컨트롤러용 애노테이션 (@Controller + @RequestMapping)
 * 기본값은 /page
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Controller
@RequestMapping
public @interface PageController {

  /**
   * AliasFor forwards this attribute to the meta-annotated RequestMapping's value. Without it, the
   * empty RequestMapping would map at the root whatever is written here.
   */
  @AliasFor(annotation = RequestMapping.class, attribute = "value")
  String[] value() default {"/page"};
}
