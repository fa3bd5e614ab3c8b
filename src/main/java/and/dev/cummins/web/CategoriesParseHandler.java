/*
 * Turns a SAX stream of records into column vectors, one vector per field, so that index i across
 * a group's vectors describes the i-th record. startElement replaces the shared StringBuilder,
 * characters appends text to it, and endElement reads it. A leaf element's trimmed text goes into
 * a per-record scalar and is appended to its column vector. A record's closing element (category,
 * customer_service, service_info, inhibitswitch, item, resource_category, pdffile) appends a
 * placeholder to each column whose scalar is still null, then clears those scalars for the next
 * record. Sub_category and text only make sure their vectors exist.
 */
package and.dev.cummins.web;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Public info parse handler. Collects the data for the Categories table and
 * the related tables into parallel vectors.
 */
public class CategoriesParseHandler extends DefaultHandler {

	public String _response;
	/**
	 * Text buffer for the element being read. It is replaced at every start tag, so at an end tag
	 * it holds only the text that followed the most recent start tag. It is null until the first
	 * startElement call.
	 */
	StringBuilder sb;

	/**
	 * Category columns. Each is null until its first value or placeholder arrives, so a caller
	 * must null-check any column whose element never appeared. At the close of each category, any
	 * of these that got no value is padded.
	 */
	public Vector<String> _idVector = null;
	public Vector<String> _imagePathVector = null;
	public Vector<String> _imagePath2Vector = null;
	public Vector<String> _nameVector = null;
	public Vector<String> _descriptionVector = null;
	public Vector<String> _displayVector = null;
	public Vector<String> _modifytimeVector = null;
	public Vector<String> _sequence_noVector = null;
	public Vector<String> _animationVector = null;
	public Vector<String> _animation2Vector = null;
	public Vector<String> _functionVector = null;
	public Vector<String> _parentIdVector = null;
	public Vector<String> _extraImageVector = null;

	// For resource_table

	public Vector<String> _customerModifytimeVector = null;
	/**
	 * Value and title columns for customer_service records, padded with " " when customer_service
	 * closes.
	 */
	public Vector<String> _customerValueVector = null;
	public Vector<String> _customerTitleVector = null;

	public Vector<String> _serviceModifytimeVector = null;
	/**
	 * Service columns, padded with " " when service_info closes.
	 */
	public Vector<String> _serviceValueVector = null;
	
	/**
	 * Filled by function_resource elements and padded with " " when resource_category closes, so
	 * it lines up with the other resource columns.
	 */
	public Vector<String> _resourceFunctionVector = null;

	//FOR resource Category
	public Vector<String> _resourceIdVector = null;
	/**
	 * Resource-category columns. Each gets either one real value or one " " pad per
	 * resource_category that holds its element at most once.
	 */
	public Vector<String> _resourceNameVector = null;
	public Vector<String> _resourceModifytimeVector = null;
	public Vector<String> _resourceSequenceNoVector = null;
	/**
	 * Grows only when a resource_parent_id element ends. The resource_category close does not pad
	 * it, so its length counts those elements rather than records.
	 */
	public Vector<String> _resourceParentIdVector = null;
	
	//FOR pdf file
	public Vector<String> _pdfFunctionVector = null;
	/**
	 * PDF columns, each padded with " " when pdffile closes.
	 */
	public Vector<String> _pdfIdVector = null;
	public Vector<String> _pdfResourceIdVector = null;
	public Vector<String> _pdfNameVector = null;
	public Vector<String> _pdfOriginalNameVector = null;
	public Vector<String> _pdf_linkVector = null;
	public Vector<String> _pdfModifytimeVector = null;

	// For Inhibitswitch Table

	public Vector<String> _switchModifytimeVector = null;
	/**
	 * Switch columns, padded with " " when inhibitswitch closes.
	 */
	public Vector<String> _switchTextVector = null;

	// For Menu Table

	public Vector<String> _menuIdVector = null;
	/**
	 * Menu columns, padded with " " when item closes. The menu-name column is the only one emptied
	 * by startDocument.
	 */
	public Vector<String> _menuNameVector = null;
	public Vector<String> _menuTypeVector = null;
	public Vector<String> _menuImageUrlVector = null;
	
	// --- Sub_category table columns......
		public Vector<String> _subCatIdVector = null;
		/**
		 * Sub-category columns. Only their leaf elements append to them, and the Sub_category
		 * close never pads, so they stay index-aligned only if every record carries every child.
		 */
		public Vector<String> _subCatNameVector = null;
		public Vector<String> _subCatTypeVector = null;
		public Vector<String> _subCatModifyTimeVector = null;
		public Vector<String> _subCatSequenceVector = null;
		public Vector<String> _subCatParentIdVector = null;
		public Vector<String> _subCatReferenceIdVector = null;
		public Vector<String> _subCatFunctionVector = null;
		public Vector<String> _subCatGroupIdVector = null;
		public Vector<String> _subCatBackgroundImageUrlVector = null;
		
		//Text table columns

		public Vector<String> _textIdVector = null;
		/**
		 * Text-table columns, filled only by their leaf elements and, like the sub-category
		 * columns, never padded.
		 */
		public Vector<String> _textNameVector = null;
		public Vector<String> _textValueVector = null;
		public Vector<String> _textModifyTimeVector = null;
		public Vector<String> _textParentIdVector = null;
		public Vector<String> _textFunctionVector = null;
	public String msg = "Error";
	/**
	 * Per-record scalars for category fields. A closing branch reads them only for null, as "was
	 * this field seen since the record started", and then resets them. A value read outside a
	 * category stays set until the next category closes and stops that category's pad for the
	 * field.
	 */
	String _id = null;
	String _name = null;
	String _imgPath = null;
	String _imgPath2 = null;

	String _seqNo = null;
	String _anim = null;
	String _anim2 = null;
	String _disp = null;
	String _function = null;
	String _desp = null;
	String _modyTime = null;
	String _parentId = null;
	String _extraImage = null;

	// For resource_Table variables

	String _customerModifytime = null;
	/**
	 * Scalars for the customer_service record, reset at its close.
	 */
	String _customerValue = null;
	String _customerTitle = null;

	String _serviceModifytime = null;
	/**
	 * Scalars for the service_info record, reset at its close.
	 */
	String _serviceValue = null;

	// For Inhibitswitch Table

	String _switchModifytime = null;
	/**
	 * Scalars for the inhibitswitch record, reset at its close.
	 */
	String _switchText = null;

	// For resource Categoires variables

	String _resourceId = null;
	/**
	 * Per-record flags for resource_category. All six are cleared at the close, including
	 * _resourceParentId, even though it is not used to pad.
	 */
	String _resourceName = null;
	String _resourceModifytime = null;
	String _resourceSequenceNo = null;
	String _resourceFunction = null;
	String _resourceParentId = null;
	
	
	//For pdf File variables
	
	String _pdfId = null;
	/**
	 * Per-record flags for pdffile, reset when it closes.
	 */
	String _pdfResourceId = null;
	String _pdfName = null;
	String _pdfOriginalName = null;
	String _pdf_link = null;
	String _pdfModifytime = null;
	String _pdfFunction = null;

	// For Menu Table

	String _menuId = null;
	/**
	 * Per-record flags for a menu item, reset when item closes.
	 */
	String _menuName = null;
	String _menuType = null;
	String _menuImageUrl = null;

	public String _optionId = null;
	public String _optionName = null;
	public String _optionType = null;
	
	//SubCategory Table
	
	public String _subCatId = null;
	/**
	 * Reset when Sub_category closes. The sub-category leaf branches append straight to the
	 * vectors without setting these.
	 */
	public String _subCatName = null;
	public String _subCatType = null;
	public String _subCatModifyTime = null;
	public String _subCatSequence = null;
	public String _subCatParentId = null;
	public String _subCatReferenceId = null;
	public String _subCatFunction = null;
	public String _subCatGroupId = null;
	public String _subCatBackgroundImageUrl = null;
	
	//Text Table
	
	public String _textId = null;
	/**
	 * Reset when text closes. The text leaf branches append straight to the vectors without
	 * setting these.
	 */
	public String _textName = null;
	public String _textValue = null;
	public String _textModifyTime = null;
	public String _textParentId = null;
	public String _textFunction = null;
	

	// --------------------------------------

	@Override
	public void startDocument() throws SAXException {

		// Only _menuNameVector is emptied. All other vectors and scalars keep whatever they held
		// when the handler was last used.
		if (null != _menuNameVector) {
			_menuNameVector.clear();
		}

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// A fresh buffer per start tag keeps a leaf's value from including text of earlier
		// siblings. Text a parent holds before its children is dropped this way.
		sb = new StringBuilder();

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Dispatch is on localName using exact, case-sensitive matches, except for the sub_ and
		// text_ groups, which use equalsIgnoreCase. Parsers that are not namespace-aware may
		// report localName as empty, in which case no branch matches. A leaf is matched by its own
		// name whatever its parent, so an id or name element anywhere lands in the category
		// columns.
		if (localName.equals("id")) {

			// Example with "<id> 12 </id>": the buffer holds " 12 ", so both _id and the new entry
			// in _idVector are "12". The non-null _id then stops the category close from padding
			// this column.
			_id = sb.toString().trim();

			// Lazy creation. The first value makes the vector and the same value goes in as
			// element 0, so both paths append exactly once. Every leaf branch below follows this
			// pattern.
			if (null == _idVector) {
				_idVector = new Vector<String>();
				_idVector.addElement(sb.toString().trim());
			} else {
				_idVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("name")) {
			_name = sb.toString().trim();
			if (null == _nameVector) {
				_nameVector = new Vector<String>();
				_nameVector.addElement(sb.toString().trim());
			} else {
				_nameVector.addElement(sb.toString().trim());
			}

		}

		else if (localName.equals("image_1")) {
			_imgPath = sb.toString().trim();

			if (null == _imagePathVector) {
				_imagePathVector = new Vector<String>();
				_imagePathVector.addElement(sb.toString().trim());
			} else {
				_imagePathVector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("image_2")) {
			_imgPath2 = sb.toString().trim();

			if (null == _imagePath2Vector) {
				_imagePath2Vector = new Vector<String>();
				_imagePath2Vector.addElement(sb.toString().trim());
			} else {
				_imagePath2Vector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("description")) {

			_desp = sb.toString().trim();

			if (null == _descriptionVector) {
				_descriptionVector = new Vector<String>();
				_descriptionVector.addElement(sb.toString().trim());
			} else {
				_descriptionVector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("display")) {
			_disp = sb.toString().trim();

			if (null == _displayVector) {
				_displayVector = new Vector<String>();
				_displayVector.addElement(sb.toString().trim());
			} else {
				_displayVector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("modifytime")) {

			_modyTime = sb.toString().trim();

			if (null == _modifytimeVector) {
				_modifytimeVector = new Vector<String>();
				_modifytimeVector.addElement(sb.toString().trim());
			} else {
				_modifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("sequence_no")) {

			_seqNo = sb.toString().trim();

			if (null == _sequence_noVector) {
				_sequence_noVector = new Vector<String>();
				_sequence_noVector.addElement(sb.toString().trim());
			} else {
				_sequence_noVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("animation_1")) {
			_anim = sb.toString().trim();
			if (null == _animationVector) {
				_animationVector = new Vector<String>();
				_animationVector.addElement(sb.toString().trim());
			} else {
				_animationVector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("animation_2")) {

			_anim2 = sb.toString().trim();

			if (null == _animation2Vector) {
				_animation2Vector = new Vector<String>();
				_animation2Vector.addElement(sb.toString().trim());
			} else {
				_animation2Vector.addElement(sb.toString().trim());

			}

		} else if (localName.equals("function")) {

			_function = sb.toString().trim();

			if (null == _functionVector) {
				_functionVector = new Vector<String>();
				_functionVector.addElement(sb.toString().trim());
			} else {
				_functionVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("extra_image")) {

			_extraImage = sb.toString().trim();

			if (null == _extraImageVector) {
				_extraImageVector = new Vector<String>();
				_extraImageVector.addElement(sb.toString().trim());
			} else {
				_extraImageVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("parent_id")) {

			_parentId = sb.toString().trim();

			if (null == _parentIdVector) {
				_parentIdVector = new Vector<String>();
				_parentIdVector.addElement(sb.toString().trim());
			} else {
				_parentIdVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("customer_value")) {

			_customerValue = sb.toString().trim();

			if (null == _customerValueVector) {
				_customerValueVector = new Vector<String>();
				_customerValueVector.addElement(sb.toString().trim());
			} else {
				_customerValueVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("customerModifyTime")) {

			_customerModifytime = sb.toString().trim();

			if (null == _customerModifytimeVector) {
				_customerModifytimeVector = new Vector<String>();
				_customerModifytimeVector.addElement(sb.toString().trim());
			} else {
				_customerModifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("customer_title")) {

			_customerTitle = sb.toString().trim();

			if (null == _customerTitleVector) {
				_customerTitleVector = new Vector<String>();
				_customerTitleVector.addElement(sb.toString().trim());
			} else {
				_customerTitleVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("service_value")) {

			_serviceValue = sb.toString().trim();

			if (null == _serviceValueVector) {
				_serviceValueVector = new Vector<String>();
				_serviceValueVector.addElement(sb.toString().trim());
			} else {
				_serviceValueVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("serviceModifyTime")) {

			_serviceModifytime = sb.toString().trim();

			if (null == _serviceModifytimeVector) {
				_serviceModifytimeVector = new Vector<String>();
				_serviceModifytimeVector.addElement(sb.toString().trim());
			} else {
				_serviceModifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("switchtext")) {


			_switchText = sb.toString().trim();

			if (null == _switchTextVector) {
				_switchTextVector = new Vector<String>();
				_switchTextVector.addElement(sb.toString().trim());
			} else {
				_switchTextVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("switchtime")) {

			_switchModifytime = sb.toString().trim();

			if (null == _switchModifytimeVector) {
				_switchModifytimeVector = new Vector<String>();
				_switchModifytimeVector.addElement(sb.toString().trim());
			} else {
				_switchModifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("menuid")) {


			_menuId = sb.toString().trim();

			if (null == _menuIdVector) {
				_menuIdVector = new Vector<String>();
				_menuIdVector.addElement(sb.toString().trim());
			} else {
				_menuIdVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("menuname")) {
			_menuName = sb.toString().trim();
			if (null == _menuNameVector) {
				_menuNameVector = new Vector<String>();
				_menuNameVector.addElement(sb.toString().trim());
			} else {
				_menuNameVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("menu_type")) {


			_menuType = sb.toString().trim();

			if (null == _menuTypeVector) {
				_menuTypeVector = new Vector<String>();
				_menuTypeVector.addElement(sb.toString().trim());
			} else {
				_menuTypeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("menu_image")) {


			_menuImageUrl = sb.toString().trim();
			if (null == _menuImageUrlVector) {
				_menuImageUrlVector = new Vector<String>();
				_menuImageUrlVector.addElement(sb.toString().trim());
			} else {
				_menuImageUrlVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("resource_id")) {


			_resourceId = sb.toString().trim();
			if (null == _resourceIdVector) {
				_resourceIdVector = new Vector<String>();
				_resourceIdVector.addElement(sb.toString().trim());
			} else {
				_resourceIdVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("resource_name")) {


			_resourceName = sb.toString().trim();

			if (null == _resourceNameVector) {
				_resourceNameVector = new Vector<String>();
				_resourceNameVector.addElement(sb.toString().trim());
			} else {
				_resourceNameVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("resource_modifytime")) {


			_resourceModifytime = sb.toString().trim();

			if (null == _resourceModifytimeVector) {
				_resourceModifytimeVector = new Vector<String>();
				_resourceModifytimeVector.addElement(sb.toString().trim());
			} else {
				_resourceModifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("resource_sequence_no")) {


			_resourceSequenceNo = sb.toString().trim();

			if (null == _resourceSequenceNoVector) {
				_resourceSequenceNoVector = new Vector<String>();
				_resourceSequenceNoVector.addElement(sb.toString().trim());
			} else {
				_resourceSequenceNoVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("function_resource")) {


			_resourceFunction = sb.toString().trim();

			if (null == _resourceFunctionVector) {
				_resourceFunctionVector = new Vector<String>();
				_resourceFunctionVector.addElement(sb.toString().trim());
			} else {
				_resourceFunctionVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("resource_parent_id")) {

				_resourceParentId = sb.toString().trim();
				// Also writes each resource parent id to standard output as it is read.
				System.out.println("Resource parent id is = " + sb.toString().trim());

				if (null == _resourceParentIdVector) {
					_resourceParentIdVector = new Vector<String>();
					_resourceParentIdVector.addElement(sb.toString().trim());
				} else {
					_resourceParentIdVector.addElement(sb.toString().trim());
				}

		} else if (localName.equals("pdf_id")) {


			_pdfId = sb.toString().trim();

			if (null == _pdfIdVector) {
				_pdfIdVector = new Vector<String>();
				_pdfIdVector.addElement(sb.toString().trim());
			} else {
				_pdfIdVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("pdf_resourceid")) {


			_pdfResourceId = sb.toString().trim();

			if (null == _pdfResourceIdVector) {
				_pdfResourceIdVector = new Vector<String>();
				_pdfResourceIdVector.addElement(sb.toString().trim());
			} else {
				_pdfResourceIdVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("pdf_name")) {


			_pdfName = sb.toString().trim();

			if (null == _pdfNameVector) {
				_pdfNameVector = new Vector<String>();
				_pdfNameVector.addElement(sb.toString().trim());
			} else {
				_pdfNameVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("pdf_originalname")) {



			_pdfOriginalName = sb.toString().trim();

			if (null == _pdfOriginalNameVector) {
				_pdfOriginalNameVector = new Vector<String>();
				_pdfOriginalNameVector.addElement(sb.toString().trim());
			} else {
				_pdfOriginalNameVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("pdf_link")) {

			_pdf_link = sb.toString().trim();

			if (null == _pdf_linkVector) {
				_pdf_linkVector = new Vector<String>();
				_pdf_linkVector.addElement(sb.toString().trim());
			} else {
				_pdf_linkVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("pdf_modifytime")) {


			_pdfModifytime = sb.toString().trim();

			if (null == _pdfModifytimeVector) {
				_pdfModifytimeVector = new Vector<String>();
				_pdfModifytimeVector.addElement(sb.toString().trim());
			} else {
				_pdfModifytimeVector.addElement(sb.toString().trim());
			}

		} else if (localName.equals("function_pdf")) {

			_pdfFunction = sb.toString().trim();

			if (null == _pdfFunctionVector) {
				_pdfFunctionVector = new Vector<String>();
				_pdfFunctionVector.addElement(sb.toString().trim());
			} else {
				_pdfFunctionVector.addElement(sb.toString().trim());
			}
		
		} else if (localName.equals("category")) {

			// Pad every column that was missing in this category so the vectors stay aligned.
			if (_id == null) {
				// Traced example: the first category has id "12" and image_1 "a.png"; the second
				// has only id "13". After both close, _idVector is ["12","13"], _imagePathVector
				// is ["a.png","no"] and _nameVector is [" "," "].
				if (_idVector == null) {

					_idVector = new Vector<String>();
					// "0" is the placeholder for a missing id, and the same is used for function
					// and parent_id.
					_idVector.addElement("0");
				} else {

					_idVector.addElement("0");
				}
			}
			// Missing name, description, display, modifytime and sequence_no are padded with a
			// single space.
			if (_name == null) {
				if (_nameVector == null) {
					_nameVector = new Vector<String>();
					_nameVector.addElement(" ");
				} else {
					_nameVector.addElement(" ");
				}

			}

			// Missing image_1, image_2, animation_1 and animation_2 are padded with "no".
			if (_imgPath == null) {
				if (_imagePathVector == null) {

					_imagePathVector = new Vector<String>();
					_imagePathVector.addElement("no");
				} else {

					_imagePathVector.addElement("no");
				}
			}

			if (_imgPath2 == null) {
				if (_imagePath2Vector == null) {

					_imagePath2Vector = new Vector<String>();
					_imagePath2Vector.addElement("no");
				} else {

					_imagePath2Vector.addElement("no");
				}
			}

			if (_desp == null) {
				if (_descriptionVector == null) {
					_descriptionVector = new Vector<String>();
					_descriptionVector.addElement(" ");
				} else {
					_descriptionVector.addElement(" ");
				}
			}

			if (_disp == null) {
				if (_displayVector == null) {
					_displayVector = new Vector<String>();
					_displayVector.addElement(" ");
				} else {
					_displayVector.addElement(" ");
				}
			}
			if (_modyTime == null) {
				if (_modifytimeVector == null) {
					_modifytimeVector = new Vector<String>();
					_modifytimeVector.addElement(" ");
				} else {
					_modifytimeVector.addElement(" ");
				}
			}
			if (_seqNo == null) {
				if (_sequence_noVector == null) {
					_sequence_noVector = new Vector<String>();
					_sequence_noVector.addElement(" ");
				} else {
					_sequence_noVector.addElement(" ");
				}
			}

			if (_anim == null) {
				if (_animationVector == null) {
					_animationVector = new Vector<String>();
					_animationVector.addElement("no");
				} else {
					_animationVector.addElement("no");
				}
			}
			if (_anim2 == null) {
				if (_animation2Vector == null) {
					_animation2Vector = new Vector<String>();
					_animation2Vector.addElement("no");
				} else {
					_animation2Vector.addElement("no");
				}
			}

			
			if (_function == null) {
				if (_functionVector == null) {
					_functionVector = new Vector<String>();
					_functionVector.addElement("0");
				} else {

					_functionVector.addElement("0");
				}
			}
			
			if (_extraImage == null) {
				
				if (_extraImageVector == null) {
					_extraImageVector = new Vector<String>();
					// A missing extra_image gets the empty string, not the single space used for
					// the text columns above.
					_extraImageVector.addElement("");
				} else {

					_extraImageVector.addElement("");
				}
				
			}

			if (_parentId == null) {
				if (_parentIdVector == null) {
					_parentIdVector = new Vector<String>();
					_parentIdVector.addElement("0");
				} else {

					_parentIdVector.addElement("0");
				}
			}


			// All thirteen category scalars are cleared so the next category starts with every
			// field unseen. Without this, one value would stop padding in every later category and
			// the columns would drift.
			_id = null;
			_name = null;			
			_desp = null;
			_disp = null;
			_modyTime = null;
			_imgPath = null;
			_imgPath2 = null;
			_seqNo = null;
			_anim = null;
			_anim2 = null;
			_function = null;
			_parentId = null;
			_extraImage = null;


		
		} else if (localName.equals("customer_service")) {

					// Each of the three customer columns gets a " " pad if its element did not
					// appear in this record. Matching is exact, so the camel-cased
					// customerModifyTime must appear with that case.
					if (_customerModifytime == null) {
						if (_customerModifytimeVector == null) {
							_customerModifytimeVector = new Vector<String>();
							_customerModifytimeVector.addElement(" ");
						} else {
							_customerModifytimeVector.addElement(" ");
						}
					}
		
					if (_customerValue == null) {
						if (_customerValueVector == null) {
							_customerValueVector = new Vector<String>();
							_customerValueVector.addElement(" ");
						} else {
							_customerValueVector.addElement(" ");
						}
					}
		
					if (_customerTitle == null) {
						if (_customerTitleVector == null) {
							_customerTitleVector = new Vector<String>();
							_customerTitleVector.addElement(" ");
						} else {
							_customerTitleVector.addElement(" ");
						}
					}
					
					// Clearing after padding makes each customer_service record add exactly one
					// entry per column when each child appears at most once.
					_customerModifytime = null;
					_customerValue = null;
					_customerTitle = null;



		} else if (localName.equals("service_info")) {

				// Same pad-then-reset pattern for the two service columns. serviceModifyTime is
				// matched with exact case.
				if (_serviceModifytime == null) {
					if (_serviceModifytimeVector == null) {
						_serviceModifytimeVector = new Vector<String>();
						_serviceModifytimeVector.addElement(" ");
					} else {
						_serviceModifytimeVector.addElement(" ");
					}
				}
	
				if (_serviceValue == null) {
					if (_serviceValueVector == null) {
						_serviceValueVector = new Vector<String>();
						_serviceValueVector.addElement(" ");
					} else {
						_serviceValueVector.addElement(" ");
					}
				}
				
				_serviceModifytime = null;
				_serviceValue = null;
		
		} else if (localName.equals("inhibitswitch")) {

			// The switch text and switch time (switchtime) columns are padded with " " so both
			// grow by one per inhibitswitch.
			if (_switchText == null) {
				if (_switchTextVector == null) {
					_switchTextVector = new Vector<String>();
					_switchTextVector.addElement(" ");
				} else {
					_switchTextVector.addElement(" ");
				}

			}

			if (_switchModifytime == null) {
				if (_switchModifytimeVector == null) {
					_switchModifytimeVector = new Vector<String>();
					_switchModifytimeVector.addElement(" ");
				} else {
					_switchModifytimeVector.addElement(" ");
				}
			}

			_switchText = null;
			_switchModifytime = null;

		} else if (localName.equals("item")) {

			// Each menu item pads its four columns with " ", so the menu vectors have one entry
			// per item, including the id column.
			if (_menuId == null) {
				if (_menuIdVector == null) {
					_menuIdVector = new Vector<String>();
					_menuIdVector.addElement(" ");
				} else {
					_menuIdVector.addElement(" ");
				}

			}

			if (_menuName == null) {
				if (_menuNameVector == null) {
					_menuNameVector = new Vector<String>();
					_menuNameVector.addElement(" ");
				} else {
					_menuNameVector.addElement(" ");
				}
			}

			if (_menuType == null) {
				if (_menuTypeVector == null) {
					_menuTypeVector = new Vector<String>();
					_menuTypeVector.addElement(" ");
				} else {
					_menuTypeVector.addElement(" ");
				}
			}
			if (_menuImageUrl == null) {
				if (_menuImageUrlVector == null) {
					_menuImageUrlVector = new Vector<String>();
					_menuImageUrlVector.addElement(" ");
				} else {
					_menuImageUrlVector.addElement(" ");
				}
			}

			_menuId = null;
			_menuName = null;
			_menuType = null;
			_menuImageUrl = null;

		} else if (localName.equals("resource_category")) {

			// Pads id, name, modifytime, sequence_no and function for this resource category.
			// resource_parent_id is not part of this set.
			if (_resourceId == null) {
				if (_resourceIdVector == null) {
					_resourceIdVector = new Vector<String>();
					_resourceIdVector.addElement(" ");
				} else {
					_resourceIdVector.addElement(" ");
				}
			}

			if (_resourceName == null) {
				if (_resourceNameVector == null) {
					_resourceNameVector = new Vector<String>();
					_resourceNameVector.addElement(" ");
				} else {
					_resourceNameVector.addElement(" ");
				}
			}

			if (_resourceModifytime == null) {
				if (_resourceModifytimeVector == null) {
					_resourceModifytimeVector = new Vector<String>();
					_resourceModifytimeVector.addElement(" ");
				} else {
					_resourceModifytimeVector.addElement(" ");

				}
			}

			if (_resourceSequenceNo == null) {
				if (_resourceSequenceNoVector == null) {
					_resourceSequenceNoVector = new Vector<String>();
					_resourceSequenceNoVector.addElement(" ");
				} else {
					_resourceSequenceNoVector.addElement(" ");
				}
			}
			if (_resourceFunction == null) {
				if (_resourceFunctionVector == null) {
					_resourceFunctionVector = new Vector<String>();
					_resourceFunctionVector.addElement(" ");
				} else {
					_resourceFunctionVector.addElement(" ");
				}
			}			

			// Clearing happens after the checks above. Reversing the order would make every field
			// look missing and add a second entry for fields that were present.
			_resourceId = null;
			_resourceName = null;
			_resourceModifytime = null;
			_resourceSequenceNo = null;
			_resourceFunction = null;
			_resourceParentId = null;

		
		} else if (localName.equals("pdffile")) {

			// Every PDF column missing from this pdffile gets a " " pad, keeping all seven PDF
			// vectors the same length.
			if (_pdfId == null) {
				if (_pdfIdVector == null) {
					_pdfIdVector = new Vector<String>();
					_pdfIdVector.addElement(" ");
				} else {
					_pdfIdVector.addElement(" ");
				}
			}

			if (_pdfResourceId == null) {
				if (_pdfResourceIdVector == null) {
					_pdfResourceIdVector = new Vector<String>();
					_pdfResourceIdVector.addElement(" ");
				} else {
					_pdfResourceIdVector.addElement(" ");
				}
			}

			if (_pdfName == null) {
				if (_pdfNameVector == null) {
					_pdfNameVector = new Vector<String>();
					_pdfNameVector.addElement(" ");
				} else {
					_pdfNameVector.addElement(" ");

				}
			}

			if (_pdfOriginalName == null) {
				if (_pdfOriginalNameVector == null) {
					_pdfOriginalNameVector = new Vector<String>();
					_pdfOriginalNameVector.addElement(" ");
				} else {
					_pdfOriginalNameVector.addElement(" ");
				}
			}
			
			if (_pdf_link == null) {
				if (_pdf_linkVector == null) {
					_pdf_linkVector = new Vector<String>();
					_pdf_linkVector.addElement(" ");
				} else {
					_pdf_linkVector.addElement(" ");
				}
			}
			
			if (_pdfModifytime == null) {
				if (_pdfModifytimeVector == null) {
					_pdfModifytimeVector = new Vector<String>();
					_pdfModifytimeVector.addElement(" ");
				} else {
					_pdfModifytimeVector.addElement(" ");
				}
			}

			
			if (_pdfFunction == null) {
				if (_pdfFunctionVector == null) {
					_pdfFunctionVector = new Vector<String>();
					_pdfFunctionVector.addElement(" ");
				} else {
					_pdfFunctionVector.addElement(" ");
				}
			}

			

			// Resets the seven PDF flags so the next pdffile is judged only on its own children.
			_pdfId = null;
			_pdfResourceId = null;
			_pdfName = null;
			_pdfOriginalName = null;
			_pdf_link = null;
			_pdfModifytime = null;
			_pdfFunction = null;

		// SUBCATEGORY TABLE CONDITION FOR PARSING STARTS
		} else if (localName.equalsIgnoreCase("sub_cat_id")) {
			
			// Sub-category leaves are matched case-insensitively and appended directly. Unlike the
			// leaves above, they set no per-record scalar.
			if(null == _subCatIdVector){
				_subCatIdVector = new Vector<String>();
				_subCatIdVector.add(sb.toString().trim());
			}
			else{
				_subCatIdVector.add(sb.toString().trim());
			}
			
		} else if (localName.equalsIgnoreCase("sub_modifytime")) {
			
			if(null == _subCatModifyTimeVector){
				_subCatModifyTimeVector = new Vector<String>();
				_subCatModifyTimeVector.add(sb.toString().trim());
			}else{
				_subCatModifyTimeVector.add(sb.toString().trim());
			}
			
		}  else if (localName.equalsIgnoreCase("sub_name")) {
			
			if(null == _subCatNameVector){
				_subCatNameVector = new Vector<String>();
				_subCatNameVector.add(sb.toString().trim());
			}else{
				_subCatNameVector.add(sb.toString().trim());
			}
			
		}  else if (localName.equalsIgnoreCase("sub_parent_id")) {
			
           if(null == _subCatParentIdVector){
   			_subCatParentIdVector = new Vector<String>();
   			_subCatParentIdVector.add(sb.toString().trim());
   		 }else{
   			_subCatParentIdVector.add(sb.toString().trim());
   		  }

		}  else if (localName.equalsIgnoreCase("sub_refer_id")) {
			
			if(null == _subCatReferenceIdVector){
				_subCatReferenceIdVector = new Vector<String>();
				_subCatReferenceIdVector.add(sb.toString().trim());
			}else{
				_subCatReferenceIdVector.add(sb.toString().trim());
			}

		}  else if (localName.equalsIgnoreCase("sub_sequence_no")) {
			
			if(null == _subCatSequenceVector){
				_subCatSequenceVector = new Vector<String>();
				_subCatSequenceVector.add(sb.toString().trim());
			}else{
				_subCatSequenceVector.add(sb.toString().trim());
			}

		} else if (localName.equalsIgnoreCase("sub_type")) {
			
			if(null == _subCatTypeVector){
				_subCatTypeVector = new Vector<String>();
				_subCatTypeVector.add(sb.toString().trim());
			}else{
				_subCatTypeVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("function_sub")) {
			
			if(null == _subCatFunctionVector){
				_subCatFunctionVector = new Vector<String>();
				_subCatFunctionVector.add(sb.toString().trim());
			}else{
				_subCatFunctionVector.add(sb.toString().trim());
			}
		}else if (localName.equalsIgnoreCase("sub_group_id")) {
			
			if(null == _subCatGroupIdVector){
				_subCatGroupIdVector = new Vector<String>();
				_subCatGroupIdVector.add(sb.toString().trim());
			}else{
				_subCatGroupIdVector.add(sb.toString().trim());
			}
		}else if (localName.equalsIgnoreCase("sub_bgimage_link")) {
			
			if(null == _subCatBackgroundImageUrlVector){
				_subCatBackgroundImageUrlVector = new Vector<String>();
				_subCatBackgroundImageUrlVector.add(sb.toString().trim());
			}else{
				_subCatBackgroundImageUrlVector.add(sb.toString().trim());
			}
		} else if (localName.equals("Sub_category")) {
			
			// Matched with exact case, unlike its children. It only guarantees that all ten
			// sub-category vectors exist (possibly empty) once a Sub_category has closed, and adds
			// no placeholders.
			if(null == _subCatIdVector){
				_subCatIdVector = new Vector<String>();
			}
			if(null == _subCatModifyTimeVector){
				_subCatModifyTimeVector = new Vector<String>();
			}
			if(null == _subCatNameVector){
				_subCatNameVector = new Vector<String>();
			}
			if(null == _subCatParentIdVector){
				_subCatParentIdVector = new Vector<String>();
			}
			if(null == _subCatReferenceIdVector){
				_subCatReferenceIdVector = new Vector<String>();
			}
			if(null == _subCatSequenceVector){
				_subCatSequenceVector = new Vector<String>();
			}
			if(null == _subCatTypeVector){
				_subCatTypeVector = new Vector<String>();
			}
			if(null == _subCatFunctionVector){
				_subCatFunctionVector = new Vector<String>();
			}
			if(null == _subCatGroupIdVector){
				_subCatGroupIdVector = new Vector<String>();
			}
			if(null == _subCatBackgroundImageUrlVector){
				_subCatBackgroundImageUrlVector = new Vector<String>();
			}
			
			// These scalars are cleared here but never set by the sub-category leaf branches.
			_subCatId = null;
			_subCatName = null;
			_subCatType = null;
			_subCatModifyTime = null;
			_subCatSequence = null;
			_subCatParentId = null;
			_subCatFunction = null;
			_subCatReferenceId = null;
			_subCatGroupId = null;
			_subCatBackgroundImageUrl = null;
			
		}// For sub_category Table Parsing ends here......
		
		//Text Table Condition starts here....
		else if (localName.equalsIgnoreCase("text")) {
			
			
			// Matched case-insensitively. Like Sub_category, it only makes sure the six text
			// vectors exist and adds nothing to them.
			if(null == _textIdVector){
				_textIdVector = new Vector<String>();
			}
			if(null == _textModifyTimeVector){
				_textModifyTimeVector = new Vector<String>();
			}
			if(null == _textNameVector){
				_textNameVector = new Vector<String>();
			}
			if(null == _textParentIdVector){
				_textParentIdVector = new Vector<String>();
			}
			
			if(null == _textValueVector){
				_textValueVector = new Vector<String>();
			}
			if(null == _textFunctionVector){
				_textFunctionVector = new Vector<String>();
			}
			
			_textId = null;
			_textName = null;
			_textValue = null;
			_textModifyTime = null;
			_textParentId = null;
			_textFunction = null;
			
			
		}
		else if (localName.equalsIgnoreCase("function_text")) {
			
			// Text-table leaves append trimmed text directly, with lazy creation. A record lacking
			// one of these children leaves that vector shorter than the others.
			if(null == _textFunctionVector){
				_textFunctionVector = new Vector<String>();
				_textFunctionVector.add(sb.toString().trim());
			}
			else{
				_textFunctionVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("text_id")) {
			
			if(null == _textIdVector){
				_textIdVector = new Vector<String>();
				_textIdVector.add(sb.toString().trim());
			}
			else{
				_textIdVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("text_name")) {
			
			if(null == _textNameVector){
				_textNameVector = new Vector<String>();
				_textNameVector.add(sb.toString().trim());
			}
			else{
				_textNameVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("text_value")) {
			
			if(null == _textValueVector){
				_textValueVector = new Vector<String>();
				_textValueVector.add(sb.toString().trim());
			}
			else{
				_textValueVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("text_modifytime")) {
			
			if(null == _textModifyTimeVector){
				_textModifyTimeVector = new Vector<String>();
				_textModifyTimeVector.add(sb.toString().trim());
			}
			else{
				_textModifyTimeVector.add(sb.toString().trim());
			}
		}
		else if (localName.equalsIgnoreCase("text_parent_id")) {
			
			if(null == _textParentIdVector){
				_textParentIdVector = new Vector<String>();
				_textParentIdVector.add(sb.toString().trim());
			}
			else{
				_textParentIdVector.add(sb.toString().trim());
			}
			
		}
		//Text Table Condition Parsing ends here....
		
	} // End Fun
	
	

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text that arrives before the first start tag is dropped because sb is still null. A
		// parser may split one element's text over several calls, so appending rather than
		// replacing keeps the whole value.
		if (sb != null) {
			// Copies only the slice [start, start + length) of the shared array. The parser may
			// reuse the array after this call returns, so it must be copied now.
			for (int i = start; i < start + length; i++) {
				sb.append(ch[i]);
			}
		}

	}

}
