/*
 * Boots the application under Spring Boot, either standalone through main or as a deployable
 * archive in a servlet container.
 */
package eco.archivecms;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(scanBasePackages = "eco.archivecms")
public class ArchiveCmsApplication extends SpringBootServletInitializer {

  @Override
  protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
    // A servlet container calls this and never calls main, so this class is registered here as the
    // configuration source.
    return application.sources(ArchiveCmsApplication.class);
  }

  public static void main(String[] args) {
    SpringApplication.run(ArchiveCmsApplication.class, args);
  }
}
