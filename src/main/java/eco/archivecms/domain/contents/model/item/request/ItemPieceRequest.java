package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.item.vo.ItemPieceVo;

import lombok.Getter;

import org.springframework.web.multipart.MultipartFile;

/**
 * 기록물-피스 vo 클래스
 */
@Getter
public class ItemPieceRequest extends ItemPieceVo {
	/**
	 * Declared as Object so binding accepts any value. getFile returns Object, so readers must
	 * cast.
	 */
	private Object file;

    // MultipartFile 이 아닌 값은 null 로 저장
    public void setFile(Object file) {
        if (file instanceof MultipartFile) {
            this.file = (MultipartFile) file;
        } else {
            this.file = null;
        }
    }	
}
