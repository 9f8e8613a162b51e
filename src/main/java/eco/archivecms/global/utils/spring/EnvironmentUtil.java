/*
 * Spring component that reads configuration from the injected Environment: plain property lookups,
 * the upload root, context path, port and domain, and tests of the first active profile. The
 * profile tests and the port lookup all go through getActiveProfile, so they need at least one
 * active profile.
 */
package eco.archivecms.global.utils.spring;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class EnvironmentUtil {

  private final Environment env;

  public String get(String key) {
    return env.getProperty(key);
  }

  public String getFileUploadRootDir(){
    return env.getProperty("file.upload.path");
  }

  public String getActiveProfile() {
    // Only the first active profile counts, and with none active the array is empty, so indexing
    // it throws.
    return env.getActiveProfiles()[0];
  }

  public boolean isLocal() {
    return "locals".equals(getActiveProfile());
  }

  public boolean isDev() {
    return "develop".equals(getActiveProfile());
  }

  public boolean isProduct() {

    return "product".equals(getActiveProfile());
  }

  public String getContextPath() {
    String propKey = "global.server.servlet.context-path";

    String contextPath = env.getProperty(propKey);
    // A missing property becomes an empty string, so callers never get null back.
    contextPath = contextPath == null ? "" : contextPath;

    return contextPath;
  }

  public int getServerPort() {
    String propKey = getActiveProfile() + ".server.port";

    String strPort = env.getProperty(propKey);
    // The key carries the profile as a prefix, so the develop profile reads develop.server.port. A
    // missing value gives 0, and a non-numeric one makes parseInt throw.
    return strPort == null ? 0 : Integer.parseInt(strPort);
  }

  public String getServerDomain() {
    String propKey = "custom.user-domain";

    return env.getProperty(propKey);
  }
}
