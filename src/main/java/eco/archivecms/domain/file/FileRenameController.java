/*
 * Exposes a GET endpoint that turns the path segment into a directory path, runs the service's
 * rename, database and copy pipeline on it, and wraps the returned RenameResultDto in the standard
 * response body.
 */
package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.RenameResultDto;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@ApiController
@RequiredArgsConstructor
@Slf4j
public class FileRenameController {

    private final FileRenameService fileRenameService;

    @GetMapping("/file/rename/{folderName}")
    public RestResponse renameFile(@PathVariable(value = "folderName") String folderName) throws Exception {
        // The segment is appended directly, so "5" gives "/home/archive/temp/type5", and the same
        // value picks the mapping source in the service.
        String folderPath = "/home/archive/temp/type"+ folderName;

        // Exceptions propagate out of here, after the service has tried to restore file names and
        // rethrown.
        RenameResultDto result = fileRenameService.renameFiles(folderPath, folderName);

        RestResponseBody<RenameResultDto> body = RestResponseBody.<RenameResultDto>builder()
                .result(result)
                .build();
        return new RestResponse(body);
    }

}
