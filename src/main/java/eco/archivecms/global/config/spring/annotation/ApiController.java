/*
 * Meta-annotation that makes the marked class a REST controller with a class-level request
 * mapping.
 */
package eco.archivecms.global.config.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * API 컨트롤러용 애노테이션 (@RestController + @RequestMapping)
 * 기본값은 /api
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping
public @interface ApiController {

  @AliasFor(annotation = RequestMapping.class, attribute = "value")
  String[] value() default {"/api"};
}
