/*
 * MyBatis mapper for the three statements the rename service runs: a thumbnail update, an
 * attachment insert and the temp id lookup.
 */
package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Case1Dto;
import eco.archivecms.domain.file.model.Case2Dto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface FileUploadMapper {
	/**
	 * The service treats a return of 0 affected rows as a failure and aborts the whole run.
	 */
	public int updateThumbnailData(Case1Dto case1Dto);
	public int insertPieceData(Case2Dto case2Dto);

	// 아카이브 아이템 매핑 정보 조회
	public List<Map<String, String>> selectArchiveItemMapping(@Param("locationKeyword") String locationKeyword);

}
