/*
 * Extends MappingFileDto with its own itemCode and tempNo; of builds a thumbnail entry from a
 * mapping entry plus both identifiers.
 */
package eco.archivecms.domain.excel.model.mapping;

import lombok.Getter;

@Getter
public class ThumbnailDto extends MappingFileDto{

	private String itemCode;
	/**
	 * Hides the inherited tempNo: the overriding setTempNo writes only this field, so the parent's
	 * copy stays unset.
	 */
	private String tempNo;
	
	/**
	 * mimeType and the source entry's tempNo are not copied; the tempNo argument is stored
	 * instead.
	 */
	public static ThumbnailDto of(MappingFileDto fileDto, String itemCode, String tempNo) {

		ThumbnailDto thumbnailDto = new ThumbnailDto();
		thumbnailDto.setPureFileName(fileDto.getPureFileName());
		thumbnailDto.setFileExt(fileDto.getFileExt());
		thumbnailDto.setSaveUUID(fileDto.getSaveUUID());
		thumbnailDto.setFileOrder(fileDto.getFileOrder());
		thumbnailDto.setSize(fileDto.getSize());
		thumbnailDto.setItemCode(itemCode);
		thumbnailDto.setTempNo(tempNo);
		return thumbnailDto;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	
	@Override
	public void setTempNo(String tempNo) {
		this.tempNo = tempNo;
	}
}
